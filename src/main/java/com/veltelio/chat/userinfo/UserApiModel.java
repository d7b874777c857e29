package com.veltelio.chat.userinfo;

/**
 * The chat user's profile as the chat cache keeps it (see UserInfoCacheSvc).
 */
public class UserApiModel {

	public String Id;

	public String Username;

	public String Email;

	public String HeadImg;

	public String EaseMobUserName;

	public String EaseMobPassword;
}
