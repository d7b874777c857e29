/*
 * Stand-in for the JPush SDK (push service). There is no push server here: the stand-in keeps what
 * the app sets. The stopped flag, the alias and the tags live in the SharedPreferences file
 * "jpush_stand_in" of the given Context (keys "push_stopped", "alias", "tags"), so they survive a
 * restart. Alias/tags calls are answered with code 0 on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_STOPPED = "push_stopped";
	private static final String KEY_ALIAS = "alias";
	private static final String KEY_TAGS = "tags";

	private static boolean debugMode;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Starts the (absent) push connection; only logged. */
	public static void init(Context context) {
		log("init, stopped=" + isPushStopped(context));
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	/** After this the app receives no pushes until resumePush. */
	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	/**
	 * Stores the alias and the tags; a null argument leaves that part unchanged. The callback gets
	 * code 0 with the given alias and tags, posted to the main thread.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (alias != null) {
			editor.putString(KEY_ALIAS, alias);
		}
		if (tags != null) {
			editor.putStringSet(KEY_TAGS, tags);
		}
		editor.apply();
		log("setAliasAndTags alias=" + alias + " tags=" + tags);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
