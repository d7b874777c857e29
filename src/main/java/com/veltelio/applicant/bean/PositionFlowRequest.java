/*
 * Carries one request record as a serializable bean of eleven boxed fields, with plain getters and
 * setters and no checks, so unset fields stay null. PositionFlowVO holds one of these in its
 * flowRequest field alongside its node list.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class PositionFlowRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private Integer uid;

	private Integer resumeId;

	private Integer hrId;

	private Integer positionId;

	private Integer srId;

	private Integer isDel;

	private Long createTime;

	private Integer currentNodeid;

	/**
	 * The field, getter, setter and constructor parameter are all spelled stauts, so any code or
	 * mapping that binds by property name has to use that exact spelling.
	 */
	private Integer stauts;
	
	/**
	 * An Integer like the step field of PositionFlowNode, but nothing in this class links the two,
	 * so keeping them consistent falls to the code that fills both.
	 */
	private Integer currentStep;

	public PositionFlowRequest() {

	}

	/**
	 * Ten of the eleven parameters are Integer (only createTime is Long), so a call that swaps two
	 * of them, for example hrId and srId, compiles and silently stores each value in the other's
	 * field.
	 */
	public PositionFlowRequest(Integer id, Integer uid, Integer resumeId,
			Integer hrId, Integer positionId, Integer srId, Integer isDel,
			Long createTime, Integer currentNodeid, Integer stauts,Integer currentStep) {
		this.id = id;
		this.uid = uid;
		this.resumeId = resumeId;
		this.hrId = hrId;
		this.positionId = positionId;
		this.srId = srId;
		this.isDel = isDel;
		this.createTime = createTime;
		this.currentNodeid = currentNodeid;
		this.stauts = stauts;
		this.currentStep = currentStep;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getUid() {
		return uid;
	}

	public void setResumeId(Integer resumeId) {
		this.resumeId = resumeId;
	}

	public Integer getResumeId() {
		return resumeId;
	}

	public void setHrId(Integer hrId) {
		this.hrId = hrId;
	}

	public Integer getHrId() {
		return hrId;
	}

	public void setPositionId(Integer positionId) {
		this.positionId = positionId;
	}

	public Integer getPositionId() {
		return positionId;
	}

	public void setSrId(Integer srId) {
		this.srId = srId;
	}

	public Integer getSrId() {
		return srId;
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

	public void setCurrentNodeid(Integer currentNodeid) {
		this.currentNodeid = currentNodeid;
	}

	public Integer getCurrentNodeid() {
		return currentNodeid;
	}

	public void setStauts(Integer stauts) {
		this.stauts = stauts;
	}

	public Integer getStauts() {
		return stauts;
	}
	
	public Integer getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(Integer currentStep) {
		this.currentStep = currentStep;
	}
	
	
	
}
