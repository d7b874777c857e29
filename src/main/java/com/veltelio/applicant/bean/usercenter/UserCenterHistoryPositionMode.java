/*
 * Read-only holder for one viewed position in the history: entry id, position id, position and
 * company names, city code, the two salary bounds and creation time, all kept as strings and
 * exposed only through getters, with no setters.
 */
package com.veltelio.applicant.bean.usercenter;

/**
 * A viewed position (user/GetHistory type 1).
 */
public class UserCenterHistoryPositionMode {

	private String id;
	private String positionId;
	private String name;
	private String companyName;
	/** City code */
	private String city;
	/**
	 * Both salary bounds are strings, so comparing them as numbers needs parsing first.
	 */
	private String salaryBegin;
	private String salaryEnd;
	/** Epoch milliseconds */
	private String createTime;

	public String getId() {
		return id;
	}

	public String getPositionId() {
		return positionId;
	}

	public String getName() {
		return name;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCity() {
		return city;
	}

	public String getSalaryBegin() {
		return salaryBegin;
	}

	public String getSalaryEnd() {
		return salaryEnd;
	}

	public String getCreateTime() {
		return createTime;
	}
}
