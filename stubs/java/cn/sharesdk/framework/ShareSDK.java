/*
 * Stand-in for the ShareSDK social-share service: the SDK entry point. There are no social
 * platforms here, so initialising only remembers the application context.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context appContext;

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}
}
