/*
 * String keys for stored user details and chat-contact details. Each constant's value is the same
 * text as its name, so changing a value changes the key that stored data sits under.
 */
package com.veltelio.chat.userinfo;

/**
 * SharedPreferences Constants
 */
public class SharePrefConstant {

	// 消息推送服务
	public static final String UserChatId = "UserChatId";
	public static final String UserChatPwd = "UserChatPwd";
	public static final String UserId = "UserId";
	public static final String UserName = "UserName";
	public static final String UserPic = "UserPic";
	public static final String UserEmail = "UserEmail";
	
	// 用户消息表基本信息
	public static final String ChatUserId = "ChatUserId";
	public static final String ChatUserNick = "ChatUserNick";
	public static final String ChatUserPic = "ChatUserPic";
	
	
}
