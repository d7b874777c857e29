package com.veltelio.applicant.bean;

/**
 * A work-nature option: the CheckBox and code id of CheckBoxVO plus the option's name.
 */
public class PositionNatureModel extends CheckBoxVO {

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
