/*
 * Holds one job list entry with every value kept as a public String field, salaries and rates
 * included. There are no accessors, so callers read and write the fields directly and must parse
 * any numbers themselves.
 */
package com.veltelio.applicant.dbModel;

import java.io.Serializable;

/***
 * JobList.java 职位列表关键信息json：
 */
public class JobList implements Serializable {
	private static final long serialVersionUID = 1L;
	public String agreeRate;
	public String agreeRateValue;
	public String applyCounts;
	public String city;
	public String companyEaluate;
	public String companyEvaluateTrend;
	public String companyName;
	public String date;
	public String downIcon;
	public String positionName;
	public String professionRate;
	public String professionRateValue;
	public String professionanRateTrend;
	public String responseRate;
	public String responseRateTrend;
	public String responseRateValue;
	public String salaryBegin;
	public String salaryEnd;
	public String viFlag;
	public String viTxt;
}
