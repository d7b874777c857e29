package com.veltelio.applicant.bean;

/**
 * Reply of user/MyLevel: code 0 on success, with the daily limit and its cost.
 */
public class UserLevelModel {

	private int code;
	private Integer max;
	private Integer cost;

	public int getCode() {
		return code;
	}

	public Integer getMax() {
		return max;
	}

	public Integer getCost() {
		return cost;
	}
}
