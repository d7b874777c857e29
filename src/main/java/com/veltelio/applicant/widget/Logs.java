/*
 * Static wrappers that send messages to android.util.Log under one fixed tag.
 */
package com.veltelio.applicant.widget;

import android.util.Log;

/**
 * App log output under one tag.
 */
public class Logs {
	private static final String TAG = "applicant";

	public static void i(String msg) {
		// String.valueOf turns a null msg into the text "null" before it reaches Log.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(int msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
