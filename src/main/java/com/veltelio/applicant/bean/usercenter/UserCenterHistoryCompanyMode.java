package com.veltelio.applicant.bean.usercenter;

/**
 * A viewed company (user/GetHistory type 2).
 */
public class UserCenterHistoryCompanyMode {

	private String id;
	private String companyId;
	private String name;
	/** Trade type ids, comma separated */
	private String trade;
	private String estimate;
	/** City code */
	private String city;
	/** Epoch milliseconds */
	private String createTime;

	public String getId() {
		return id;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getName() {
		return name;
	}

	public String getTrade() {
		return trade;
	}

	public String getEstimate() {
		return estimate;
	}

	public String getCity() {
		return city;
	}

	public String getCreateTime() {
		return createTime;
	}
}
