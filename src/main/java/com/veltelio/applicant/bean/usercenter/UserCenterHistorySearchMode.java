package com.veltelio.applicant.bean.usercenter;

/**
 * A stored search (user/GetHistory type 3).
 */
public class UserCenterHistorySearchMode {

	private String id;
	/** JSON object text of the SearchPosition parameters */
	private String queryUrl;
	/** Readable summary of the search */
	private String queryCondition;
	/** Epoch milliseconds */
	private String createTime;

	public String getId() {
		return id;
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
