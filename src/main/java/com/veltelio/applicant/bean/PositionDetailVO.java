/*
 * Holds the data for one position's detail view (the position, its publisher's statistics and the
 * company) as a mutable, serializable value object made of plain field accessors. It overlaps
 * CompanyDetailVO but carries fewer company fields. It keeps benefits, tradeWord and characterGood
 * only in ZH and EN forms, and it names its apply flag accessors getIsApply and setIsApply. Text
 * fields default to null and the boolean, int and long fields to false or 0. No method validates,
 * converts or derives any value.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class PositionDetailVO implements Serializable {

    /**
     * Java serialization compares this value when reading an instance back. Keeping it at 1 lets
     * older streams load after fields are added, with the new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    
	/**
     * 职位发布人
     */
    private String hrName;
    /**
     * 招聘点/分公司名称
     */
    private String companyName;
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


    /**
     * This int reads 0 when never set. The search bean keeps a field of the same name as a String,
     * so copying across needs a conversion.
     */
    private int hrIdentity;
	/**
     * 职位名称
     */
    private String positionName;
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
     * Upper salary bound as text. No method checks it against salaryBegin, so an inverted pair is
     * stored unchanged.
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
     * Upper experience bound, kept as text with no ordering check against workExpBegin.
     */
    private String workExpEnd;

    /**
     * 公司性质
     */
    private String property;
    /**
     * 面向人群
     */
    private String forTheCrowd;

    /**
     * 城市
     */
    private String positionCity;
    /**
     * 流程
     */
    private String positionFlow;
    /**
     * 规模
     */
    private String scale;
    /**
     * 招聘点封面图
     */
    private String coverImg;


    /**
     * 职位详情
     */
    private String description;
	/**
	 * companyId and the names below are set independently. No method checks that companyId,
	 * companyName and hrCompanyName describe the same company.
	 */
	private String companyId;
	private String imId;
	private String imUserName;
	private String imNickname;
	private String detailedAddress;
	private String hrCompanyName;
	/**
	 * Primitive flags read false until their setters run, so absent data and a real false look the
	 * same to a reader.
	 */
	private boolean isApply;
	private boolean colletPosition;
	
	 /******多国语言***/
    private String tradeWordZH;
    /**
     * This class has only the localized forms, with no unsuffixed benefits, tradeWord or
     * characterGood field, so a reader needing a default must pick between ZH and EN itself.
     */
    private String benefitsZH;
	private String characterGoodZH;
	private String tradeWordEN;
	
	private String benefitsEN;
	private String characterGoodEN;
	
	/**
	 * Kept as a String while hrIdentity is an int. No method relates it to imId or hrName.
	 */
	private String hrId; 
	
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
	public String getHrPosition() {
		return hrPosition;
	}
	public void setHrPosition(String hrPosition) {
		this.hrPosition = hrPosition;
	}
	/**
	 * Returns the stored long unchanged. A value of 0 covers both never set and a stored zero, and
	 * the unit is whatever the caller supplied.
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
	 * Statistic values are Strings returned as stored, with no parsing or range check.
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
	 * Salary bounds are raw text. A caller displaying a range such as "5000" to "8000" reads both
	 * and must handle either being null.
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
	public String getPositionCity() {
		return positionCity;
	}
	public void setPositionCity(String positionCity) {
		this.positionCity = positionCity;
	}
	public String getPositionFlow() {
		return positionFlow;
	}
	public void setPositionFlow(String positionFlow) {
		this.positionFlow = positionFlow;
	}
	/**
	 * Returns only the ZH text, with no fallback to the EN field when it is null.
	 */
	public String getBenefitsZH() {
		return benefitsZH;
	}
	public void setBenefitsZH(String benefitsZH) {
		this.benefitsZH = benefitsZH;
	}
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
	public String getTradeWordZH() {
		return tradeWordZH;
	}
	public void setTradeWordZH(String tradeWordZH) {
		this.tradeWordZH = tradeWordZH;
	}
	public String getTradeWordEN() {
		return tradeWordEN;
	}
	public void setTradeWordEN(String tradeWordEN) {
		this.tradeWordEN = tradeWordEN;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	/**
	 * Uses get rather than is even though the value is a boolean, so JavaBeans introspection
	 * reports the property as isApply. CompanyDetailVO's isApply() and setApply() report the same
	 * flag as apply.
	 */
	public boolean getIsApply() {
		return isApply;
	}
	/**
	 * Pairs with getIsApply so that both accessors describe one isApply property. Renaming one
	 * without the other would split it into two properties.
	 */
	public void setIsApply(boolean isApply) {
		this.isApply = isApply;
	}
	/**
	 * Uses the is prefix, as CompanyDetailVO does, so this flag's property name matches across
	 * both classes.
	 */
	public boolean isColletPosition() {
		return colletPosition;
	}
	public void setColletPosition(boolean colletPosition) {
		this.colletPosition = colletPosition;
	}

}
