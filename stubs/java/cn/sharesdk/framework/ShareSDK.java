/*
 * Stand-in for the ShareSDK social-share service: the SDK entry point. There are no social
 * platforms here, so initialising does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}
}
