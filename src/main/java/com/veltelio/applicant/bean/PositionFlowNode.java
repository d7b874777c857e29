/*
 * Holds one node record as a mutable serializable bean. Its eight boxed fields are filled either
 * all at once through the full constructor or one by one through setters. Nothing is validated or
 * defaulted, so any field left unset reads back as null. PositionFlowVO keeps a list of these next
 * to a PositionFlowRequest.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class PositionFlowNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**
	 * Boxed Long rather than long, so a missing value stays null instead of reading as 0; this
	 * class fixes no unit for the number.
	 */
	private Long stepDate;

	private Integer positionFlowId;

	private String title;

	private Integer isDel;

	private Long createTime;

	private Integer type;

	private Integer step;

	public PositionFlowNode() {

	}

	/**
	 * Assigns each argument to the field of the same name. Several neighbouring parameters share
	 * the type Integer, so a call that swaps type and step compiles and silently stores each in
	 * the other's field.
	 */
	public PositionFlowNode(Integer id, Long stepDate, Integer positionFlowId,
			String title, Integer isDel, Long createTime, Integer type,
			Integer step) {
		this.id = id;
		this.stepDate = stepDate;
		this.positionFlowId = positionFlowId;
		this.title = title;
		this.isDel = isDel;
		this.createTime = createTime;
		this.type = type;
		this.step = step;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setStepDate(Long stepDate) {
		this.stepDate = stepDate;
	}

	public Long getStepDate() {
		return stepDate;
	}

	public void setPositionFlowId(Integer positionFlowId) {
		this.positionFlowId = positionFlowId;
	}

	public Integer getPositionFlowId() {
		return positionFlowId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIsDel(Integer isDel) {
		this.isDel = isDel;
	}

	public Integer getIsDel() {
		return isDel;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	public Integer getStep() {
		return step;
	}
}
