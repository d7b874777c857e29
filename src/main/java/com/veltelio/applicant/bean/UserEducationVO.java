/*
 * Holds one education entry for display, with only getters. Because it is Serializable it can be
 * passed whole, for example as an Intent or Bundle extra.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

/**
 * One education entry (user/ViewEdus). Dates are epoch milliseconds as text.
 */
public class UserEducationVO implements Serializable {

	/**
	 * A fixed id keeps the serialized form's version check independent of the default one Java
	 * computes from the class.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String schoolName;
	/** Education code "0" to "9" */
	private String education;
	private String specialty;
	private String startDate;
	private String endDate;
	private String content;

	public int getId() {
		return id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getEducation() {
		return education;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getContent() {
		return content;
	}
}
