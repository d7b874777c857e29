/*
 * Holds one set of résumé job-intent values as plain fields behind getters and setters, with no
 * checks; the String fields start null and the ints 0.
 */
package com.veltelio.applicant.dbModel;

import java.io.Serializable;

public class ResumeBaseIntentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This is a String here while CrPosition keeps its property as an int, so moving a value
	 * between the two needs a conversion.
	 */
	private String property;// 性质
	private String applyIntention;// 申请意向
	private String tradeTypeIds;// 行业范围
	private String jobTypeIds;// 职能范围
	private String city;// 城市
	/**
	 * Nothing keeps salaryBegin at or below salaryEnd; a new instance has both at 0.
	 */
	private int salaryBegin;// 月薪下限
	private int salaryEnd;// 月薪上限
	private int arrivalTime;// 到岗时间

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getApplyIntention() {
		return applyIntention;
	}

	public void setApplyIntention(String applyIntention) {
		this.applyIntention = applyIntention;
	}

	public String getTradeTypeIds() {
		return tradeTypeIds;
	}

	public void setTradeTypeIds(String tradeTypeIds) {
		this.tradeTypeIds = tradeTypeIds;
	}

	public String getJobTypeIds() {
		return jobTypeIds;
	}

	public void setJobTypeIds(String jobTypeIds) {
		this.jobTypeIds = jobTypeIds;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getSalaryBegin() {
		return salaryBegin;
	}

	public void setSalaryBegin(int salaryBegin) {
		this.salaryBegin = salaryBegin;
	}

	public int getSalaryEnd() {
		return salaryEnd;
	}

	public void setSalaryEnd(int salaryEnd) {
		this.salaryEnd = salaryEnd;
	}

	public int getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(int arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

}
