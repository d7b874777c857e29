package com.veltelio.applicant.bean;

/**
 * A keyword or benefit label (p/labellist).
 */
public class LabelVO {

	private int id;
	private String nameZhCn;
	private String nameEn;

	public int getId() {
		return id;
	}

	public String getNameZhCn() {
		return nameZhCn;
	}

	public String getNameEn() {
		return nameEn;
	}
}
