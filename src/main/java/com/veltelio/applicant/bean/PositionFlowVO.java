/*
 * Bundles a flow summary for a position into one serializable object for callers. The constructor
 * fills only the eight scalar fields. The nested PositionFlowRequest and the list of
 * PositionFlowNode objects must be attached afterwards through their setters. Every field is boxed
 * or a reference, so anything not set reads as null.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 职位流程返回数据类
 */
public class PositionFlowVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private Integer positionId;

	private String positionName;

	private Long stepDate;

	private String title;

	private Integer isDel;

	private Long createTime;

	/**
	 * Set on its own, with nothing here keeping it equal to the length of nodeList; a list of
	 * three nodes can sit beside a size of 5 or null.
	 */
	private Integer size;

	/**
	 * Neither constructor sets this, so it stays null until setFlowRequest is called.
	 */
	private PositionFlowRequest flowRequest;

	/**
	 * The setter stores the caller's list reference and the getter returns that same reference, so
	 * changes made through either side are seen by both. Null is kept as null rather than turned
	 * into an empty list.
	 */
	private List<PositionFlowNode> nodeList;

	public PositionFlowVO() {
	}

	public PositionFlowVO(Integer id, Integer positionId, String positionName,
			Long stepDate, String title, Integer isDel, Long createTime,
			Integer size) {
		this.id = id;
		this.positionId = positionId;
		this.positionName = positionName;
		this.stepDate = stepDate;
		this.title = title;
		this.isDel = isDel;
		this.createTime = createTime;
		this.size = size;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setPositionId(Integer positionId) {
		this.positionId = positionId;
	}

	public Integer getPositionId() {
		return positionId;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setStepDate(Long stepDate) {
		this.stepDate = stepDate;
	}

	public Long getStepDate() {
		return stepDate;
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

	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getSize() {
		return size;
	}

	public PositionFlowRequest getFlowRequest() {
		return flowRequest;
	}

	public void setFlowRequest(PositionFlowRequest flowRequest) {
		this.flowRequest = flowRequest;
	}

	public List<PositionFlowNode> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<PositionFlowNode> nodeList) {
		this.nodeList = nodeList;
	}

}
