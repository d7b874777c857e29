package com.veltelio.chat.mdutil.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.widget.Logs;

/**
 * Signs the user in and out of the IM (chat) service.
 */
public class MDUserManagerment {
	/** login flag: called from a launch screen, which waits for the login to open the main screen. */
	private static final int FLAG_LAUNCH = 1;

	private static MDUserManagerment instance;

	private MDUserManagerment() {
	}

	public static synchronized MDUserManagerment getInStance() {
		if (instance == null) {
			instance = new MDUserManagerment();
		}
		return instance;
	}

	/**
	 * Signs in to IM. The calling screen ({@code context}) stays open until the login ends; then,
	 * whether it succeeded or not, it finishes: with flag 1 (a launch screen) the main screen opens
	 * first; with flag 0 (the login or register screen) its result goes back to the screen that
	 * asked for the login.
	 */
	public void login(final String imUser, String imPassword, final Context context, final int flag) {
		EMChatManager.getInstance().login(imUser, imPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
				Logs.i("IM login ok: " + imUser);
				done(context, flag);
			}

			@Override
			public void onError(int code, String message) {
				Logs.w("IM login failed: " + code + " " + message);
				// The app must not stay on the calling screen without chat.
				done(context, flag);
			}
		});
	}

	/** Signs {@code imUser} out of IM. */
	public void logout(String imUser, Context context, int flag) {
		EMChatManager.getInstance().logout();
		Logs.i("IM logout: " + imUser);
	}

	private void done(Context context, int flag) {
		if (flag == FLAG_LAUNCH) {
			context.startActivity(new Intent(context, MainActivity.class));
		}
		((Activity) context).finish();
	}
}
