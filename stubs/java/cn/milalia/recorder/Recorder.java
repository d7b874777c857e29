/*
 * Stand-in for the MilaLia video-recorder SDK: the recorder (the camera/GL encoder is a device not
 * present here). It keeps its state, path and settings; start() writes a small placeholder file
 * to the path so a "recorded" video exists, writeAudio() appends the captured sound to it, and
 * stop() moves it into the local videos (MilaLiaBase) under a new id.
 */
package cn.milalia.recorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.milalia.core.MilaLiaBase;
import cn.milalia.core.biz.VideoInfoBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Recorder {
	public static final int STATE_IDLE = 0;
	public static final int STATE_RECORDING = 1;
	public static final int STATE_PAUSED = 2;

	private static final String TAG = "Recorder";
	/** Shorter recordings are refused, in milliseconds. */
	private static final long MIN_DURATION = 4000;

	private final Context context;
	private final String appKey;
	private final String appSecret;
	private final String type;
	private volatile int state = STATE_IDLE;
	private String path;
	private int bitRate;
	private int frameRate;
	private int channelCount;
	private int sampleRate;
	private boolean inverted;
	private OnRecorderStateListener listener;
	private VideoInfoBase lastVideoInfo;

	public Recorder(Context context, String appKey, String appSecret, String type) {
		this.context = context;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.type = type;
		MilaLiaBase.setContext(context);
	}

	public Context getContext() {
		return context;
	}

	public int getState() {
		return state;
	}

	/** Flips the frames upside down (GL frames come bottom row first). */
	public void invert() {
		inverted = !inverted;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public long getMinDuration() {
		return MIN_DURATION;
	}

	/** Usable once the app key and secret are given. */
	public boolean isAvailable() {
		return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
	}

	public void setOnRecorderStateListener(OnRecorderStateListener listener) {
		this.listener = listener;
	}

	/** The video of the last finished recording, or null if none was made. */
	public VideoInfoBase getLastVideoInfo() {
		return lastVideoInfo;
	}

	/** Starts recording into the path: writes the placeholder header. Only from STATE_IDLE. */
	public synchronized void start() {
		if (state != STATE_IDLE) {
			return;
		}
		String header = "placeholder video type=" + type + " bitRate=" + bitRate
				+ " frameRate=" + frameRate + " sampleRate=" + sampleRate
				+ " channels=" + channelCount + " inverted=" + inverted + "\n";
		try {
			byte[] bytes = header.getBytes("UTF-8");
			write(bytes, bytes.length, false);
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + path, e);
			return;
		}
		setState(STATE_RECORDING);
	}

	public synchronized void pause() {
		if (state == STATE_RECORDING) {
			setState(STATE_PAUSED);
		}
	}

	public synchronized void resume() {
		if (state == STATE_PAUSED) {
			setState(STATE_RECORDING);
		}
	}

	/** Ends the recording: the file becomes a local video with a new id. */
	public synchronized void stop() {
		if (state == STATE_IDLE) {
			return;
		}
		long vid = System.currentTimeMillis();
		new File(path).renameTo(new File(MilaLiaBase.getLocalVideoPath(vid)));
		lastVideoInfo = new VideoInfoBase(vid);
		setState(STATE_IDLE);
	}

	/** Adds captured sound (PCM) to the recording; ignored unless recording. */
	public synchronized void writeAudio(byte[] data, int length) {
		if (state != STATE_RECORDING) {
			return;
		}
		try {
			write(data, length, true);
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + path, e);
		}
	}

	private void write(byte[] data, int length, boolean append) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file, append);
		try {
			out.write(data, 0, length);
		} finally {
			out.close();
		}
	}

	private void setState(int newState) {
		state = newState;
		if (listener != null) {
			listener.onStateChanged(newState);
		}
	}
}
