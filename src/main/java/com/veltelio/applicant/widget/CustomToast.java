/*
 * Static helpers that create a Toast, optionally centre it, and show it at once; each resource-id
 * overload resolves the id from the given context.
 */
package com.veltelio.applicant.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short-hand toasts: centred, long or short, from a text or a string resource.
 */
public class CustomToast {

	public static void newToastCenter(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Zero x and y offsets keep the toast exactly at the screen centre.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void newToastCenter(Context context, int resId) {
		// The id is resolved to text first, so the toast goes through the centred String overload.
		newToastCenter(context, context.getString(resId));
	}

	public static void newToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void newToastLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void newToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void newToastShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
