package com.veltelio.applicant.dbModel;

/**
 * Self introduction of the resume (user/ViewIntroduction).
 */
public class ResumeDetailModel {

	private String selfIntroduction;
	/** Label ids, comma separated */
	private String introductionWord;
	/** Label names */
	private String wordTextZH;
	/** Label names */
	private String wordTextEN;

	public String getSelfIntroduction() {
		return selfIntroduction;
	}

	public String getIntroductionWord() {
		return introductionWord;
	}

	public String getWordTextZH() {
		return wordTextZH;
	}

	public String getWordTextEN() {
		return wordTextEN;
	}
}
