/*
 * Stand-in for the Mob tools library (com.mob.tools, shipped with ShareSDK): resource and cache
 * helpers looked up by name.
 */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {
	private R() {
	}

	/** The folder {@code name} under the app's cache folder, created if needed. */
	public static String getCachePath(Context context, String name) {
		File dir = new File(context.getCacheDir(), name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** The id of the string resource called {@code name} in the app, or 0 if there is none. */
	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
