package com.veltelio.applicant.bean;

/**
 * A company found by name (user/p/SearchCompanyByName).
 */
public class CompanyInfoVO {

	private int id;
	private String companyName;

	public int getId() {
		return id;
	}

	public String getCompanyName() {
		return companyName;
	}
}
