/*
 * Keeps the logged-in user's chat account and profile as strings in one private SharedPreferences
 * file, reached through the application instance. Each setter writes a single key at once through
 * put; the two getters return null for a key that was never written.
 */
package com.veltelio.chat.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltelio.applicant.widget.GlobalApplication;

/**
 * The logged-in user's chat account and profile, kept in one SharedPreferences file under the
 * keys of SharePrefConstant.
 */
public class PrefUtils {
	private static final String FILE_NAME = "chat_user";

	/**
	 * The file is looked up again on every call rather than held in a field, so each read or write
	 * goes through the application instance.
	 */
	private static SharedPreferences prefs() {
		return GlobalApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private static void put(String key, String value) {
		// commit() writes synchronously and its success flag is dropped; passing null as the value
		// removes the key, so the matching getter returns null again.
		prefs().edit().putString(key, value).commit();
	}

	public static String getUserChatId() {
		// Null until setUserChatId has stored a value.
		return prefs().getString(SharePrefConstant.UserChatId, null);
	}

	public static String getUserName() {
		return prefs().getString(SharePrefConstant.UserName, null);
	}

	public static void setUserChatId(String chatId) {
		put(SharePrefConstant.UserChatId, chatId);
	}

	public static void setUserChatPwd(String chatPwd) {
		put(SharePrefConstant.UserChatPwd, chatPwd);
	}

	public static void setUserEmail(String email) {
		put(SharePrefConstant.UserEmail, email);
	}

	public static void setUserId(String userId) {
		put(SharePrefConstant.UserId, userId);
	}

	public static void setUserName(String userName) {
		put(SharePrefConstant.UserName, userName);
	}

	public static void setUserPic(String userPic) {
		put(SharePrefConstant.UserPic, userPic);
	}
}
