/*
 * Stand-in for the MilaLia video-recorder SDK: its statistics service. There is no SDK server
 * here, so the events are only logged.
 */
package cn.milalia.core.biz;

import android.os.Handler;
import android.util.Log;

public class BizService {
	private static final String TAG = "BizService";
	private static boolean debuggable;

	private BizService() {
	}

	public static void setDebuggable() {
		debuggable = true;
	}

	/** Reports that a recording started; {@code callback} may be null. */
	public static void notifyRecordStarted(Handler.Callback callback) {
		if (debuggable) {
			Log.d(TAG, "record started");
		}
	}
}
