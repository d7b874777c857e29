package com.veltelio.applicant.bean;

import android.widget.CheckBox;

/**
 * Ties a code id to the CheckBox that shows it on a form.
 */
public class CheckBoxVO {

	private CheckBox checkBox;
	private String id;

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
