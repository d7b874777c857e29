/*
 * Stand-in for the Mob tools library (com.mob.tools, shipped with ShareSDK): runs a
 * Handler.Callback with a message on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	private UIHandler() {
	}

	/** Delivers an empty message {@code what} to {@code callback} on the main thread. */
	public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
	}
}
