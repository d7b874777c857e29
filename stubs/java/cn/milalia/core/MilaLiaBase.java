/*
 * Stand-in for the MilaLia video-recorder SDK (it records the screen through the camera/GL
 * surface, a device not present here): the SDK's base. Local videos are the "<id>.mp4" files of
 * the SDK's folder in the app's cache dir ("milalia_videos"), each with an optional
 * "<id>.properties" of its text and custom attributes. The show* screens of the real SDK are
 * only logged.
 */
package cn.milalia.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MilaLiaBase {
	private static final String TAG = "MilaLiaBase";
	private static final String VIDEO_SUFFIX = ".mp4";

	private static Context appContext;

	private MilaLiaBase() {
	}

	/** Called by the Recorder: the SDK's folder lives in this context's cache dir. */
	public static void setContext(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The folder of the local videos, created if needed. */
	public static File getLocalVideoDir() {
		File dir = new File(appContext.getCacheDir(), "milalia_videos");
		dir.mkdirs();
		return dir;
	}

	/** Deletes every file of the SDK's folder, local videos included. */
	public static void clearCache() {
		File[] files = getLocalVideoDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** The ids of the local videos, oldest first. */
	public static long[] listLocalVideos() {
		List<Long> ids = new ArrayList<Long>();
		String[] names = getLocalVideoDir().list();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(VIDEO_SUFFIX)) {
					ids.add(Long.parseLong(name.substring(0, name.length() - VIDEO_SUFFIX.length())));
				}
			}
		}
		Collections.sort(ids);
		long[] result = new long[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	public static String getLocalVideoPath(long vid) {
		return new File(getLocalVideoDir(), vid + VIDEO_SUFFIX).getAbsolutePath();
	}

	/** The file holding a local video's text and custom attributes. */
	public static File getVideoInfoFile(long vid) {
		return new File(getLocalVideoDir(), vid + ".properties");
	}

	public static void deleteLocalVideo(long vid) {
		new File(getLocalVideoPath(vid)).delete();
		getVideoInfoFile(vid).delete();
	}

	public static void showProfile(Bitmap frame) {
		Log.i(TAG, "showProfile " + describe(frame));
	}

	public static void showShare(long vid, Bitmap frame) {
		Log.i(TAG, "showShare video " + vid + " " + describe(frame));
	}

	public static void showVideoCenter(Bitmap frame) {
		Log.i(TAG, "showVideoCenter " + describe(frame));
	}

	private static String describe(Bitmap frame) {
		return frame == null ? "without frame" : "frame " + frame.getWidth() + "x" + frame.getHeight();
	}
}
