/*
 * Holds the combined position, publisher and company data for a detail view, as a mutable,
 * serializable value object whose getters and setters only read and assign fields. Most values are
 * Strings, including counts, rates and the salary and experience bounds, so they pass through as
 * text. Any arithmetic or comparison on them belongs to the caller. The boolean, int and long
 * fields start at false or 0 rather than null, so an unset flag or time cannot be told apart from
 * a real false or zero. Localized text sits beside the unsuffixed form in separate ZH and EN
 * fields, and no method fills one from another.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class CompanyDetailVO  implements Serializable{

    /**
     * Java serialization checks this value when reading an instance back. Fields can be added
     * while it stays at 1, and the added fields then come back at their defaults from older
     * streams.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 职位发布人
     */
    private String hrName;
    /**
     * 是否投过简历
     */
    private boolean isApply;
    /**
     * 职位名称
     */
    private String positionName;
    /**
     * 招聘点名称/分公司名称
     */
    private String companyName;
    /**
     * 招聘点(分公司)地址
     */
    private String detailedAddress;
    /**
     * hr隶属公司名称
     */
    private String hrCompanyName;
    /**
     * hr 担任职位
     */
    private String hrPosition;
    /**
     * hr注册时间
     */
    private long hrRegisterTime;
    /**
     * hr vip等级
     */
    private String hrVipLevel;
    /**
     * 职位发布方ID
     */
    private String hrId;
    /**
     * 是否属于vip公司
     */
    private int hrIdentity;
    /**
     * 职位标签
     */
    private String jobType;
    /**
     * 行业
     */
    private String tradeType;
    /**
     * 薪资区间
     */
    private String salaryBegin;
    /**
     * Upper salary bound, paired with salaryBegin. Both are text and no method compares them, so
     * an inverted pair such as "8000" to "5000" is stored as given.
     */
    private String salaryEnd;
    /**
     * 申请量
     */
    private String applyCount;
    /**
     * 刷新时间
     */
    private long refreshTime;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 招聘人数
     */
    private String employCount;
    /**
     * 学历要求
     */
    private String education;
    /**
     * 语言要求
     */
    private String language;
    /**
     * 工作经验
     */
    private String workExpBegin;
    /**
     * Upper experience bound, handled like salaryEnd: free text with no ordering check against
     * workExpBegin.
     */
    private String workExpEnd;
	/**
	 * 城市
	 */
	private String positionCity;
    /**
     * 区域
     */
    private String companyCity;
    /**
     * 标签组合
     */
    private String companyTag;
    /**
     * 具体地址
     */
    private String companyAddress;
    /**
     * 流程
     */
    private String positionFlow;
    /**
     * 福利待遇
     */
    private String benefits;
    /**
     * 性格教育
     */
    private String characterGood;
    /**
     * 规模
     */
    private String scale;
    /**
     * 招聘点封面图
     */
    private String coverImg;
    /**
     * 公司性质
     */
    private String property;
    /**
     * 公司类别
     */
    private String tradeWord;
    /**
     * 面向人群
     */
    private String forTheCrowd;
    /**
     * 公司简介
     */
    private String description;
    /**
     * 所属行业
     */
    private String companyTrade;
    /**
     * 封面图片
     */
    private String companyImage;
    /**
     * 公司文化描述
     */
    private String companyDescription;
    /**
     * 是否收藏职位
     */
    private boolean colletPosition;
    /**
     * 是否收藏公司
     */
    private boolean colletCompany;
    /**
     * 公司id
     */
    private String companyId;

	/**
	 * imId, imUserName and imNickname are three independent strings. No method keeps them
	 * consistent with one another or with hrId.
	 */
	private String imId;
	private String imUserName;
	private String imNickname;

	/**
	 * 成交量
	 */
	private String turnoverCount;
	/**
	 * 回复率
	 */
	private String responseRate;
	/**
	 * 专业率
	 */
	private String professionalRate;
	/**
	 * 查看职位率
	 */
	private String viewPositionRate;
	/**
	 * 职位过滤率
	 */
	private String positionFilterRate;
	
	/******zh多国语言***/
	private String tradeWordZH;
	/**
	 * Chinese variants of the localized text. Each localized field has its own setter, so setting
	 * one leaves its unsuffixed and EN counterparts untouched.
	 */
	private String benefitsZH;
	private String characterGoodZH;
	
	/*******en多国语言***/
	private String benefitsEN;
	/**
	 * English variants. A caller picking text for a locale must choose among these, the ZH fields
	 * and the unsuffixed ones itself, because no getter falls back from one to another.
	 */
	private String characterGoodEN;
	private String tradeWordEN;
	
	public String getHrName() {
		return hrName;
	}
	public void setHrName(String hrName) {
		this.hrName = hrName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getDetailedAddress() {
		return detailedAddress;
	}
	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}
	public String getHrCompanyName() {
		return hrCompanyName;
	}
	public void setHrCompanyName(String hrCompanyName) {
		this.hrCompanyName = hrCompanyName;
	}
	public String getHrPosition() {
		return hrPosition;
	}
	public void setHrPosition(String hrPosition) {
		this.hrPosition = hrPosition;
	}
	/**
	 * Returns the stored long unchanged. A value of 0 means either a stored zero or a setter that
	 * never ran, and the unit is whatever the caller stored.
	 */
	public long getHrRegisterTime() {
		return hrRegisterTime;
	}
	public void setHrRegisterTime(long hrRegisterTime) {
		this.hrRegisterTime = hrRegisterTime;
	}
	public String getHrVipLevel() {
		return hrVipLevel;
	}
	public void setHrVipLevel(String hrVipLevel) {
		this.hrVipLevel = hrVipLevel;
	}
	/**
	 * The volume and rate figures from here on are Strings. A value such as a percentage keeps
	 * whatever formatting the caller stored, and it is neither parsed nor bounded here.
	 */
	public String getTurnoverCount() {
		return turnoverCount;
	}
	public void setTurnoverCount(String turnoverCount) {
		this.turnoverCount = turnoverCount;
	}
	public String getResponseRate() {
		return responseRate;
	}
	public void setResponseRate(String responseRate) {
		this.responseRate = responseRate;
	}
	public String getProfessionalRate() {
		return professionalRate;
	}
	public void setProfessionalRate(String professionalRate) {
		this.professionalRate = professionalRate;
	}
	public String getViewPositionRate() {
		return viewPositionRate;
	}
	public void setViewPositionRate(String viewPositionRate) {
		this.viewPositionRate = viewPositionRate;
	}
	public String getPositionFilterRate() {
		return positionFilterRate;
	}
	public void setPositionFilterRate(String positionFilterRate) {
		this.positionFilterRate = positionFilterRate;
	}
	/**
	 * Returns an int, unlike the String hrIdentity in the search bean, so values moving between
	 * the two need converting. An unset value reads as 0.
	 */
	public int getHrIdentity() {
		return hrIdentity;
	}
	public void setHrIdentity(int hrIdentity) {
		this.hrIdentity = hrIdentity;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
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
	/**
	 * Returns the lower bound as raw text. A caller showing a range combines it with getSalaryEnd,
	 * for example "5000" and "8000", and must handle either being null.
	 */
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
	/**
	 * The count is kept as a String, so it can be null and cannot be used in arithmetic until
	 * parsed.
	 */
	public String getApplyCount() {
		return applyCount;
	}
	public void setApplyCount(String applyCount) {
		this.applyCount = applyCount;
	}
	/**
	 * Follows the same zero-when-unset rule as getHrRegisterTime, and so does createTime.
	 */
	public long getRefreshTime() {
		return refreshTime;
	}
	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getEmployCount() {
		return employCount;
	}
	public void setEmployCount(String employCount) {
		this.employCount = employCount;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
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
	/**
	 * companyCity is separate from positionCity, so setting one never changes the other, and a
	 * view may show two different cities.
	 */
	public String getCompanyCity() {
		return companyCity;
	}
	public void setCompanyCity(String companyCity) {
		this.companyCity = companyCity;
	}
	public String getCompanyTag() {
		return companyTag;
	}
	public void setCompanyTag(String companyTag) {
		this.companyTag = companyTag;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public String getPositionFlow() {
		return positionFlow;
	}
	public void setPositionFlow(String positionFlow) {
		this.positionFlow = positionFlow;
	}
	public String getBenefits() {
		return benefits;
	}
	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}
	public String getCharacterGood() {
		return characterGood;
	}
	public void setCharacterGood(String characterGood) {
		this.characterGood = characterGood;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public String getCoverImg() {
		return coverImg;
	}
	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}
	public String getTradeWord() {
		return tradeWord;
	}
	public void setTradeWord(String tradeWord) {
		this.tradeWord = tradeWord;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCompanyTrade() {
		return companyTrade;
	}
	public void setCompanyTrade(String companyTrade) {
		this.companyTrade = companyTrade;
	}
	public String getCompanyImage() {
		return companyImage;
	}
	public void setCompanyImage(String companyImage) {
		this.companyImage = companyImage;
	}
	public String getCompanyDescription() {
		return companyDescription;
	}
	public void setCompanyDescription(String companyDescription) {
		this.companyDescription = companyDescription;
	}
	/**
	 * This boolean getter uses the is prefix, so JavaBeans introspection exposes the property as
	 * colletPosition. It reads false until set.
	 */
	public boolean isColletPosition() {
		return colletPosition;
	}
	public void setColletPosition(boolean colletPosition) {
		this.colletPosition = colletPosition;
	}
	/**
	 * Same pattern as isColletPosition. It reads false until set, so a missing value looks the
	 * same as "not collected".
	 */
	public boolean isColletCompany() {
		return colletCompany;
	}
	public void setColletCompany(boolean colletCompany) {
		this.colletCompany = colletCompany;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getHrId() {
		return hrId;
	}
	public void setHrId(String hrId) {
		this.hrId = hrId;
	}
	public String getImId() {
		return imId;
	}
	public void setImId(String imId) {
		this.imId = imId;
	}
	/**
	 * The field is named isApply, but its accessors are isApply() and setApply(), so under
	 * JavaBeans naming the property is apply. PositionDetailVO uses getIsApply and setIsApply,
	 * which name it isApply. Tools that map by property name therefore see different keys for the
	 * same flag in the two classes.
	 */
	public boolean isApply() {
		return isApply;
	}
	/**
	 * Writes the flag read by isApply(). The parameter shadows the field, which is why
	 * this.isApply is needed.
	 */
	public void setApply(boolean isApply) {
		this.isApply = isApply;
	}
	public String getImUserName() {
		return imUserName;
	}
	public void setImUserName(String imUserName) {
		this.imUserName = imUserName;
	}
	public String getImNickname() {
		return imNickname;
	}
	public void setImNickname(String imNickname) {
		this.imNickname = imNickname;
	}
	/**
	 * Kept apart from companyCity, so the position and its company can report different cities.
	 */
	public String getPositionCity() {
		return positionCity;
	}
	public void setPositionCity(String positionCity) {
		this.positionCity = positionCity;
	}
	/**
	 * Returns only the ZH text, with no fallback to getTradeWord when it is null.
	 */
	public String getTradeWordZH() {
		return tradeWordZH;
	}
	public void setTradeWordZH(String tradeWordZH) {
		this.tradeWordZH = tradeWordZH;
	}
	public String getBenefitsZH() {
		return benefitsZH;
	}
	public void setBenefitsZH(String benefitsZH) {
		this.benefitsZH = benefitsZH;
	}
	/**
	 * Returns only the EN text. A null here does not fall back to benefits or benefitsZH.
	 */
	public String getBenefitsEN() {
		return benefitsEN;
	}
	public void setBenefitsEN(String benefitsEN) {
		this.benefitsEN = benefitsEN;
	}
	public String getCharacterGoodZH() {
		return characterGoodZH;
	}
	public void setCharacterGoodZH(String characterGoodZH) {
		this.characterGoodZH = characterGoodZH;
	}
	public String getCharacterGoodEN() {
		return characterGoodEN;
	}
	public void setCharacterGoodEN(String characterGoodEN) {
		this.characterGoodEN = characterGoodEN;
	}
	public String getTradeWordEN() {
		return tradeWordEN;
	}
	public void setTradeWordEN(String tradeWordEN) {
		this.tradeWordEN = tradeWordEN;
	}
}
