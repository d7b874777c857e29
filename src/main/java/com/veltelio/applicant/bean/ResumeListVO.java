package com.veltelio.applicant.bean;

/**
 * One of the user's resumes (user/MyResume type 1).
 */
public class ResumeListVO {

	private String id;

	public String getId() {
		return id;
	}
}
