package com.veltelio.applicant.bean;

/**
 * A blacklisted company (user/ViewBlacklist, SearchCompanyByName rows).
 */
public class BlankComanyVo {

	/** Blacklist entry id; sent back with companyId to remove the entry */
	private String id;
	private String companyId;
	private String companyName;

	public String getId() {
		return id;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}
}
