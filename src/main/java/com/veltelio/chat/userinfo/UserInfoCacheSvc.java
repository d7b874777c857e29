package com.veltelio.chat.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltelio.applicant.widget.GlobalApplication;

/**
 * Cache of chat users' profiles (id, nickname, head image) by chat user name, so that chat
 * screens can show who a conversation is with. Kept in one SharedPreferences file; each value is
 * stored under "<chat user name>.<SharePrefConstant key>".
 */
public class UserInfoCacheSvc {
	private static final String FILE_NAME = "chat_user_cache";

	/** Stores or replaces the profile of user.EaseMobUserName. */
	public static void createOrUpdate(UserApiModel user) {
		SharedPreferences prefs = GlobalApplication.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String prefix = user.EaseMobUserName + ".";
		prefs.edit()
				.putString(prefix + SharePrefConstant.ChatUserId, user.Id)
				.putString(prefix + SharePrefConstant.ChatUserNick, user.Username)
				.putString(prefix + SharePrefConstant.ChatUserPic, user.HeadImg)
				.commit();
	}
}
