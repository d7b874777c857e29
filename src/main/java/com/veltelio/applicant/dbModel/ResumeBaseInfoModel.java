/*
 * Holds the resume's base information as read from the server. Name, sex code, nationality code,
 * living city code, phone, email, resume name and avatar path are strings. Birthday and work start
 * are epoch-millisecond longs. Every field is read through getters only.
 */
package com.veltelio.applicant.dbModel;

/**
 * Resume base information (user/ViewBaseInfo).
 */
public class ResumeBaseInfoModel {

	private String name;
	/** "0" female, "1" male */
	private String sex;
	/** Nationality code */
	private String address;
	private String livecityCode;
	private String phone;
	private String email;
	private String resumeName;
	/** Epoch milliseconds */
	private long birthday;
	/** Epoch milliseconds */
	private long workBeginTime;
	private String imgPath;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getAddress() {
		return address;
	}

	public String getLivecityCode() {
		return livecityCode;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getResumeName() {
		return resumeName;
	}

	public long getBirthday() {
		return birthday;
	}

	public long getWorkBeginTime() {
		return workBeginTime;
	}

	public String getImgPath() {
		return imgPath;
	}
}
