package com.veltelio.chat;

import android.content.Context;

import com.easemob.chat.EMChatManager;

/**
 * Sets up the IM (chat) service once for the whole app.
 */
public class DemoHelper {
	private static DemoHelper instance;

	private DemoHelper() {
	}

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/** Called from the Application's onCreate. */
	public void init(Context context) {
		EMChatManager.getInstance().init(context.getApplicationContext());
	}
}
