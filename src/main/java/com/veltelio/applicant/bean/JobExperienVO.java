package com.veltelio.applicant.bean;

/**
 * One row of the work experience list (user/experiencelist).
 * Dates are epoch milliseconds as text; endDate "-1" means up to now.
 */
public class JobExperienVO {

	private String id;
	private String companyName;
	private String startDate;
	private String endDate;
	/** Size code "1" to "6" */
	private String companySize;
	private String jobTypeId;

	public String getId() {
		return id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getCompanySize() {
		return companySize;
	}

	public String getJobTypeId() {
		return jobTypeId;
	}
}
