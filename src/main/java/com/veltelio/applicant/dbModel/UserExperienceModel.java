package com.veltelio.applicant.dbModel;

/**
 * One work experience in full (user/ViewExperiences). Dates are epoch milliseconds; endDate -1 means up to now.
 */
public class UserExperienceModel {

	private long startDate;
	private long endDate;
	private String companyName;
	/** Company type codes, comma separated */
	private String companyType;
	private int companySize;
	private int underMenNum;
	private String jobAddress;
	private String jobContent;
	private String jobTypeId;
	private String tradeTypeId;
	/** Label names */
	private String wordTextZH;
	/** Label names */
	private String wordTextEN;
	/** Label ids, comma separated */
	private String experienceWord;

	public long getStartDate() {
		return startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyType() {
		return companyType;
	}

	public int getCompanySize() {
		return companySize;
	}

	public int getUnderMenNum() {
		return underMenNum;
	}

	public String getJobAddress() {
		return jobAddress;
	}

	public String getJobContent() {
		return jobContent;
	}

	public String getJobTypeId() {
		return jobTypeId;
	}

	public String getTradeTypeId() {
		return tradeTypeId;
	}

	public String getWordTextZH() {
		return wordTextZH;
	}

	public String getWordTextEN() {
		return wordTextEN;
	}

	public String getExperienceWord() {
		return experienceWord;
	}
}
