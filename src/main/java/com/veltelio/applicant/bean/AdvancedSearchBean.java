/*
 * Carries the filter, sort, paging and login fields of a job search as a mutable, serializable
 * holder, with one getter and setter pair per field and no logic of its own. Every field is a
 * String, so numbers such as salary bounds, coordinates, distance, page number and page size
 * arrive as text. Whoever reads them must parse them. Nothing here checks format or range, or that
 * a begin value is not above its end value. A field stays null until its setter runs, except
 * companyNature, which starts with a fixed ten-character default.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class AdvancedSearchBean implements Serializable {
	private String keyword;
	/**
	 * Java serialization compares this value when reading an instance back. Keeping it at 1 while
	 * fields change means older streams are still accepted, and fields they lack come back null.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * 地址Id
	 */
	private String addessId;

	/*
	 * 职位类型
	 */
	private String jobType;

	/*
	 * 行业
	 */
	private String tradeType;

	/*
	 * 公司性质
	 */
	private String companyType;

	/*
	 * 学历要求
	 */
	private String education;

	/* 排序 */
	private String sort;

	/*
	 * 不看已沟通
	 */
	private String notVisited;
	/*
	 * 已登录：uid sessionid
	 */
	private String uid;
	/**
	 * Set alongside uid for a logged-in search, but the bean keeps the two independent, so a
	 * caller can set one without the other.
	 */
	private String sessionid;

	private String jobTypeId;//具体职位
	
	private String tradeTypeId;//行业
	
	private String city;//城市

	/**
	 * Lower and upper salary bounds as raw text. Their order is not enforced, so "8000" and "5000"
	 * are stored exactly as given, and a caller comparing them must parse both first.
	 */
	private String salaryBegin;
	private String salaryEnd;
	
	/**
	 * Held as a String here, whereas both detail objects in this package keep hrIdentity as an
	 * int, so copying between them needs a parse or format step.
	 */
	private String hrIdentity;
	
	/**
	 * This is the only field with a non-null default. Calling the setter with null replaces it, so
	 * readers cannot count on it being present after assignment.
	 */
	private String companyNature="0000000000";
	 
	private String property;
	
	private String forTheCrowd;
/*
 * 附近的职位搜索中传的距离
 */
	private String distance;
	
	/*
	 * 经度，纬度, 在查询附近的职位中传
	 */
	private String longitude;
	/**
	 * Coordinates are kept as text, so a value such as "121.47" must be parsed by the reader, and
	 * nothing here checks that it lies within valid coordinate ranges.
	 */
	private String latitude;
	
	/*
	 * 工作经验
	 */
	private String workExpBegin;
	/**
	 * The work experience bounds are handled like the salary bounds: free text, with no check that
	 * the begin value is not above the end value.
	 */
	private String workExpEnd;
	
	
	private String benefits;//福利

	private String language;//语言要求
	
	private String sortType;//排序方向
	
	/**
	 * The page number is text with no default, so null means the caller supplied none, and the
	 * reader must parse it together with rowCountOfOnePage before using either.
	 */
	private String pageNum;
	
	private String rowCountOfOnePage;//一页展示多少条
	private String userPositionStatus;
	private String hrId;
	
	
	
	public String getUserPositionStatus() {
		return userPositionStatus;
	}

	public void setUserPositionStatus(String userPositionStatus) {
		this.userPositionStatus = userPositionStatus;
	}

	public String getKeyword() {
		return keyword;
	}


	public String getAddessId() {
		return addessId;
	}

	public void setAddessId(String addessId) {
		this.addessId = addessId;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getCompanyType() {
		return companyType;
	}

	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getNotVisited() {
		return notVisited;
	}

	public void setNotVisited(String notVisited) {
		this.notVisited = notVisited;
	}

	/**
	 * Static, so it reads the class constant and needs no instance. Its name follows the
	 * constant's spelling rather than the bean pattern of the other accessors.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}



	public String getJobTypeId() {
		return jobTypeId;
	}

	public void setJobTypeId(String jobTypeId) {
		this.jobTypeId = jobTypeId;
	}

	public String getTradeTypeId() {
		return tradeTypeId;
	}

	public void setTradeTypeId(String tradeTypeId) {
		this.tradeTypeId = tradeTypeId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSalaryBegin() {
		return salaryBegin;
	}

	public void setSalaryBegin(String salaryBegin) {
		this.salaryBegin = salaryBegin;
	}

	public String getSalaryEnd() {
		return salaryEnd;
	}

	public void setSalaryEnd(String salaryEnd) {
		this.salaryEnd = salaryEnd;
	}



	public String getHrIdentity() {
		return hrIdentity;
	}

	public void setHrIdentity(String hrIdentity) {
		this.hrIdentity = hrIdentity;
	}

	public String getCompanyNature() {
		return companyNature;
	}

	public void setCompanyNature(String companyNature) {
		this.companyNature = companyNature;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getForTheCrowd() {
		return forTheCrowd;
	}

	public void setForTheCrowd(String forTheCrowd) {
		this.forTheCrowd = forTheCrowd;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getWorkExpBegin() {
		return workExpBegin;
	}

	public void setWorkExpBegin(String workExpBegin) {
		this.workExpBegin = workExpBegin;
	}

	public String getWorkExpEnd() {
		return workExpEnd;
	}

	public void setWorkExpEnd(String workExpEnd) {
		this.workExpEnd = workExpEnd;
	}

	public String getBenefits() {
		return benefits;
	}

	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getRowCountOfOnePage() {
		return rowCountOfOnePage;
	}

	public void setRowCountOfOnePage(String rowCountOfOnePage) {
		this.rowCountOfOnePage = rowCountOfOnePage;
	}

	public String getHrId() {
		return hrId;
	}

	public void setHrId(String hrId) {
		this.hrId = hrId;
	}

	

}
