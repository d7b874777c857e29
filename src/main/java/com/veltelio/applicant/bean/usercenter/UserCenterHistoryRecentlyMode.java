package com.veltelio.applicant.bean.usercenter;

import java.io.Serializable;

/**
 * One recent history row: type 1 a viewed position, 2 a viewed company, 3 a search.
 * Only the fields of its own type are set.
 */
public class UserCenterHistoryRecentlyMode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/** 1 position, 2 company, 3 search */
	private int type;
	/** Position or company name */
	private String name;
	private String companyName;
	/** City code */
	private String city;
	/** Trade type ids, comma separated */
	private String trade;
	private String estimate;
	private String salaryBegin;
	private String salaryEnd;
	/** JSON object text of the SearchPosition parameters */
	private String queryUrl;
	private String queryCondition;
	/** Epoch milliseconds */
	private String createTime;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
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

	public String getTrade() {
		return trade;
	}

	public String getEstimate() {
		return estimate;
	}

	public String getSalaryBegin() {
		return salaryBegin;
	}

	public String getSalaryEnd() {
		return salaryEnd;
	}

	public String getQueryUrl() {
		return queryUrl;
	}

	public String getQueryCondition() {
		return queryCondition;
	}

	public String getCreateTime() {
		return createTime;
	}
}
