package com.veltelio.applicant.bean.usercenter;

import java.io.Serializable;

/**
 * The logged-in user (user/p/UserLogin, user/ViewUserInfo).
 * Serializable because GlobalApplication keeps it in a file.
 */
public class UserLoginInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String nickname;
	private String phone;
	private String img;
	/** Relative avatar path */
	private String imgPath;
	/** IM account */
	private String imusername;
	/** IM password, RSA encrypted */
	private String impassword;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImg() {
		return img;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getImusername() {
		return imusername;
	}

	public String getImpassword() {
		return impassword;
	}
}
