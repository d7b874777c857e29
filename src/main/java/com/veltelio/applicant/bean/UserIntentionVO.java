/*
 * Holds one intention record as a serializable bean. The full constructor assigns all eleven
 * fields in declared order, while the no-argument one leaves them null. Getters and setters pass
 * values through unchanged, with no range or consistency checks.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class UserIntentionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private Integer uid;

	private Integer applyIntention;

	private Integer property;

	/**
	 * tradeTypeIds and jobTypeIds are single Strings rather than lists. A group of ids therefore
	 * has to be packed into one string and split out again by whoever fills and reads them, since
	 * this class does neither.
	 */
	private String tradeTypeIds;

	private String jobTypeIds;

	private String city;

	/**
	 * salaryBegin and salaryEnd are Integers here but Strings in PositionSimplifyVO, and no check
	 * keeps begin at or below end, so a begin of 8000 with an end of 5000 is stored as given.
	 */
	private Integer salaryBegin;

	private Integer salaryEnd;

	/**
	 * arrivalBegin and arrivalEnd are Long, like the createTime fields elsewhere in this package.
	 * The class fixes no unit and no ordering between them.
	 */
	private Long arrivalBegin;

	private Long arrivalEnd;

	public UserIntentionVO() {
	}

	/**
	 * Several adjacent parameters share a type, for example salaryBegin and salaryEnd or
	 * tradeTypeIds and jobTypeIds. A call that swaps such a pair compiles and stores each value in
	 * the other's field.
	 */
	public UserIntentionVO(Integer id, Integer uid, Integer applyIntention,
			Integer property, String tradeTypeIds, String jobTypeIds,
			String city, Integer salaryBegin, Integer salaryEnd,
			Long arrivalBegin, Long arrivalEnd) {
		this.id = id;
		this.uid = uid;
		this.applyIntention = applyIntention;
		this.property = property;
		this.tradeTypeIds = tradeTypeIds;
		this.jobTypeIds = jobTypeIds;
		this.city = city;
		this.salaryBegin = salaryBegin;
		this.salaryEnd = salaryEnd;
		this.arrivalBegin = arrivalBegin;
		this.arrivalEnd = arrivalEnd;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getApplyIntention() {
		return applyIntention;
	}

	public void setApplyIntention(Integer applyIntention) {
		this.applyIntention = applyIntention;
	}

	public Integer getProperty() {
		return property;
	}

	public void setProperty(Integer property) {
		this.property = property;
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

	public Integer getSalaryBegin() {
		return salaryBegin;
	}

	public void setSalaryBegin(Integer salaryBegin) {
		this.salaryBegin = salaryBegin;
	}

	public Integer getSalaryEnd() {
		return salaryEnd;
	}

	public void setSalaryEnd(Integer salaryEnd) {
		this.salaryEnd = salaryEnd;
	}

	public Long getArrivalBegin() {
		return arrivalBegin;
	}

	public void setArrivalBegin(Long arrivalBegin) {
		this.arrivalBegin = arrivalBegin;
	}

	public Long getArrivalEnd() {
		return arrivalEnd;
	}

	public void setArrivalEnd(Long arrivalEnd) {
		this.arrivalEnd = arrivalEnd;
	}
}
