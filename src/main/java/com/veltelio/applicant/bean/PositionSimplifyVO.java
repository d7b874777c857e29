/*
 * Carries a flat summary of a position as a serializable bean in which every field but one is a
 * String. Numeric-looking values such as salaries, counts and rates therefore travel as text, and
 * any parsing or formatting falls to the code that fills or reads them. Only creditLevel is a
 * primitive int, so it reads 0 rather than null when never set. No constructor is declared, so
 * instances start empty through the implicit no-argument constructor and are filled field by field
 * through setters.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

/**
 * 职位信息
 */
public class PositionSimplifyVO  implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String positionName;
	private String city;
	private String companyId;
	private String companyName;
	private String hrId;
	private String hrName;
	/**
	 * salaryBegin and salaryEnd are two independent Strings, with no check that begin does not
	 * exceed end. Comparing them as text puts "9" after "10", so parse them before any range
	 * comparison.
	 */
	private String salaryBegin;
	private String salaryEnd;

	private String hrIdentity;

	private String positionApplyNum;
	/**
	 * createTime, refreshTime and endTime are Strings here, whereas the other beans in this
	 * package hold createTime as a Long, so values copied between them must be converted.
	 */
	private String createTime;
	private String refreshTime;

	private String endTime;

	/**
	 * This class enforces no format on the rate and trend Strings, so "0.85" and "85%" are both
	 * accepted, and readers must expect whatever form the writer used.
	 */
	private String responseRate;

	private String responseTrend;

	private String vipLevel;

	private String professionalRate;

	private String recruitingNum;

	private String userPositionStatus;

	private String offerNum;

	/**
	 * turnoverRate is stored beside turnoverSuccessCount and turnoverCount but is never derived
	 * from them here. Counts of 3 and 4 give a rate of 0.75 only if the code setting these fields
	 * does that division itself.
	 */
	private String turnoverRate;
	private String turnoverSuccessCount;
	private String turnoverCount;

	private String professionalTrend;

	private String responseRateTrend;
	private String professionalRateTrend;

	private String companyEvaluation;
	private String companyEvaTrend;

	/**
	 * Like the other String fields, applayCost and msgCost carry no unit, currency or numeric
	 * check in this class.
	 */
	private String applayCost;

	private String msgCost;

	/**
	 * The only non-String field. As a primitive int, a value that was never set reads 0 and cannot
	 * be told apart from an explicit 0.
	 */
	private int creditLevel;

	public String getResponseRateTrend() {
		return responseRateTrend;
	}

	public void setResponseRateTrend(String responseRateTrend) {
		this.responseRateTrend = responseRateTrend;
	}

	public String getProfessionalRateTrend() {
		return professionalRateTrend;
	}

	public void setProfessionalRateTrend(String professionalRateTrend) {
		this.professionalRateTrend = professionalRateTrend;
	}

	public String getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(String turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

	public String getTurnoverSuccessCount() {
		return turnoverSuccessCount;
	}

	public void setTurnoverSuccessCount(String turnoverSuccessCount) {
		this.turnoverSuccessCount = turnoverSuccessCount;
	}

	public String getTurnoverCount() {
		return turnoverCount;
	}

	public void setTurnoverCount(String turnoverCount) {
		this.turnoverCount = turnoverCount;
	}

	public int getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getHrId() {
		return hrId;
	}

	public void setHrId(String hrId) {
		this.hrId = hrId;
	}

	public String getHrName() {
		return hrName;
	}

	public void setHrName(String hrName) {
		this.hrName = hrName;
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

	public String getPositionApplyNum() {
		return positionApplyNum;
	}

	public void setPositionApplyNum(String positionApplyNum) {
		this.positionApplyNum = positionApplyNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getResponseRate() {
		return responseRate;
	}

	public void setResponseRate(String responseRate) {
		this.responseRate = responseRate;
	}

	public String getResponseTrend() {
		return responseTrend;
	}

	public void setResponseTrend(String responseTrend) {
		this.responseTrend = responseTrend;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getProfessionalRate() {
		return professionalRate;
	}

	public void setProfessionalRate(String professionalRate) {
		this.professionalRate = professionalRate;
	}

	public String getRecruitingNum() {
		return recruitingNum;
	}

	public void setRecruitingNum(String recruitingNum) {
		this.recruitingNum = recruitingNum;
	}

	public String getUserPositionStatus() {
		return userPositionStatus;
	}

	public void setUserPositionStatus(String userPositionStatus) {
		this.userPositionStatus = userPositionStatus;
	}

	public String getOfferNum() {
		return offerNum;
	}

	public void setOfferNum(String offerNum) {
		this.offerNum = offerNum;
	}

	public String getProfessionalTrend() {
		return professionalTrend;
	}

	public void setProfessionalTrend(String professionalTrend) {
		this.professionalTrend = professionalTrend;
	}

	public String getCompanyEvaluation() {
		return companyEvaluation;
	}

	public void setCompanyEvaluation(String companyEvaluation) {
		this.companyEvaluation = companyEvaluation;
	}

	public String getCompanyEvaTrend() {
		return companyEvaTrend;
	}

	public void setCompanyEvaTrend(String companyEvaTrend) {
		this.companyEvaTrend = companyEvaTrend;
	}

	public String getApplayCost() {
		return applayCost;
	}

	public void setApplayCost(String applayCost) {
		this.applayCost = applayCost;
	}

	public String getMsgCost() {
		return msgCost;
	}

	public void setMsgCost(String msgCost) {
		this.msgCost = msgCost;
	}

	/**
	 * Static, so it belongs to the class rather than to any instance, takes no object state and
	 * always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
