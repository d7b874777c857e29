/*
 * Describes one job type with boxed fields. The no-argument constructor leaves every field null
 * until setters fill them, while the eight-argument constructor fills them all at once. tradeId is
 * a String while the other ids are Integer.
 */
package com.veltelio.applicant.dbModel;

import java.io.Serializable;

/***
 * JobType.java
 *
 * @description 职位
 *
 */
public class JobType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String jobTypeName;

	private String description;

	private String tradeId;

	private Integer parentId;

	private Integer orderNo;

	private Integer isDel;

	private Long createTime;

	public JobType() {
		super();
	}

	/**
	 * Arguments follow field order. id, parentId, orderNo and isDel are all Integer, so swapping
	 * parentId and orderNo still compiles and stores each value in the other's field.
	 */
	public JobType(Integer id, String jobTypeName, String description,
			String tradeId, Integer parentId, Integer orderNo, Integer isDel,
			Long createTime) {
		super();
		this.id = id;
		this.jobTypeName = jobTypeName;
		this.description = description;
		this.tradeId = tradeId;
		this.parentId = parentId;
		this.orderNo = orderNo;
		this.isDel = isDel;
		this.createTime = createTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setJobTypeName(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}

	public String getJobTypeName() {
		return jobTypeName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setIsDel(Integer isDel) {
		this.isDel = isDel;
	}

	/**
	 * This returns the boxed value, which is null on an instance from the no-argument constructor
	 * until set; unboxing that into an int throws NullPointerException.
	 */
	public Integer getIsDel() {
		return isDel;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getCreateTime() {
		return createTime;
	}

}
