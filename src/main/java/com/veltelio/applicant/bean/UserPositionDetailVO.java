/*
 * Holds the display data for one position: its own columns, the company and recruiter behind it,
 * coordinates, salary and experience ranges, counters and four timestamps, plus eight recruiting
 * statistics, a recruiter title, a distance and a FlowVO. Values arrive either through the
 * 37-argument constructor, which fills the position columns from id through modifyTime, or through
 * setters. The statistics, hrJobTitle, distance and flow are not constructor parameters and can be
 * filled only by their setters. No method derives one field from another: each getter returns the
 * stored reference as it is, and every field is a boxed type that stays null until assigned.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

/**
 * Description : 创建人的职位详情展示VO
 */
public class UserPositionDetailVO implements Serializable {

    /**
     * Fixed at 1, so Java serialization accepts a stream whose field set differs from this class.
     * Fields absent from the stream read back as null, and fields in the stream that this class
     * lacks are dropped.
     */
    private static final long serialVersionUID = 1L;/**
     * 附近的企业
     */
    private Float distance;
    /**
     * Java serialization writes this along with the rest of the object. When it is non-null, its
     * runtime class must be Serializable, or ObjectOutputStream throws NotSerializableException.
     */
    private FlowVO flow;
    /**
     * id Integer
     */
    private Integer id;

    /**
     * Leaves every field null, including id. An object built this way has content only after its
     * setters are called.
     */
    public UserPositionDetailVO() {
    }

    /** 请使用set**方法来赋值对象原生属性值* */
    public UserPositionDetailVO(
            Integer id, String positionName, Integer employCount,
            String description, String city, Float longitude, Float latitude, Integer tradeTypeId,
            String tradeTypeName, Integer jobTypeId, String jobTypeName, Integer companyId, String companyName, Integer hrId,
            String hrName, String companyNature, Integer property, Integer forTheCrowd, Integer workExpBegin,
            Integer workExpEnd, Integer salaryBegin, Integer salaryEnd, String benefits, String language,
            String education, Integer hrIdentity, Integer applayCost, Integer msgCost,Integer positionStatus,
            String keywords, Integer browseNum, Integer positionApplyNum,Integer isDel,Long createTime,
        Long refreshTime,Long endTime,Long modifyTime) {
        // Each argument is copied straight into the field of the same name, with no check or
        // conversion. Long runs of Integer and String parameters mean that two swapped same-typed
        // arguments still compile, for example salaryEnd passed where salaryBegin belongs.
        // Assigning fields that are declared further down the class is legal here, because
        // declaration order only affects field initializers.
        this.id = id;
        this.positionName = positionName;
        this.employCount = employCount;
        this.description = description;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.tradeTypeId = tradeTypeId;
        this.tradeTypeName = tradeTypeName;
        this.jobTypeId = jobTypeId;
        this.jobTypeName = jobTypeName;
        this.companyId = companyId;
        this.companyName = companyName;
        this.hrId = hrId;
        this.hrName = hrName;
        this.companyNature = companyNature;
        this.property = property;
        this.forTheCrowd = forTheCrowd;
        this.workExpBegin = workExpBegin;
        this.workExpEnd = workExpEnd;
        this.salaryBegin = salaryBegin;
        this.salaryEnd = salaryEnd;
        this.benefits = benefits;
        this.language = language;
        this.education = education;
        this.hrIdentity = hrIdentity;
        this.applayCost = applayCost;
        this.msgCost = msgCost;
        this.positionStatus = positionStatus;
        this.keywords = keywords;
        this.browseNum = browseNum;
        this.positionApplyNum = positionApplyNum;
        this.isDel = isDel;
        this.createTime = createTime;
        this.refreshTime = refreshTime;
        this.endTime = endTime;
        this.modifyTime = modifyTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns null for an object built with the no-argument constructor until setId runs. Unboxing
     * it to int in that state throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    /**
     * positionName String
     */
    private String positionName;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * employCount Integer
     */
    private Integer employCount;

    public Integer getEmployCount() {
        return employCount;
    }

    public void setEmployCount(Integer employCount) {
        this.employCount = employCount;
    }

    /**
     * description String
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * city String
     */
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * longitude Float
     */
    private Float longitude;

    /**
     * Longitude and latitude are independent Float fields, and nothing sets or clears them
     * together. A reader that needs a coordinate pair should null-check both.
     */
    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    /**
     * latitude Float
     */
    private Float latitude;

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    /**
     * tradeTypeId Integer
     */
    private Integer tradeTypeId;

    public Integer getTradeTypeId() {
        return tradeTypeId;
    }

    public void setTradeTypeId(Integer tradeTypeId) {
        this.tradeTypeId = tradeTypeId;
    }

    /**
     * tradeTypeName String
     */
    private String tradeTypeName;

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    /**
     * jobTypeId Integer
     */
    private Integer jobTypeId;

    public Integer getJobTypeId() {
        return jobTypeId;
    }

    public void setJobTypeId(Integer jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    /**
     * jobTypeName String
     */
    private String jobTypeName;

    public String getJobTypeName() {
        return jobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    /**
     * companyId Integer
     */
    private Integer companyId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    /**
     * companyName String
     */
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * hrId Integer
     */
    private Integer hrId;

    public Integer getHrId() {
        return hrId;
    }

    public void setHrId(Integer hrId) {
        this.hrId = hrId;
    }

    /**
     * hrName String
     */
    private String hrName;

    public String getHrName() {
        return hrName;
    }

    public void setHrName(String hrName) {
        this.hrName = hrName;
    }

    /**
     * companyNature String
     */
    private String companyNature;

    public String getCompanyNature() {
        return companyNature;
    }

    public void setCompanyNature(String companyNature) {
        this.companyNature = companyNature;
    }

    /**
     * property Integer
     */
    private Integer property;

    public Integer getProperty() {
        return property;
    }

    public void setProperty(Integer property) {
        this.property = property;
    }

    /**
     * forTheCrowd Integer
     */
    private Integer forTheCrowd;

    public Integer getForTheCrowd() {
        return forTheCrowd;
    }

    public void setForTheCrowd(Integer forTheCrowd) {
        this.forTheCrowd = forTheCrowd;
    }

    /**
     * workExpBegin Integer
     */
    private Integer workExpBegin;

    /**
     * workExpBegin and workExpEnd form a range kept as two separate values. No setter compares
     * them, so begin <= end holds only if the caller ensures it.
     */
    public Integer getWorkExpBegin() {
        return workExpBegin;
    }

    public void setWorkExpBegin(Integer workExpBegin) {
        this.workExpBegin = workExpBegin;
    }

    /**
     * workExpEnd Integer
     */
    private Integer workExpEnd;

    public Integer getWorkExpEnd() {
        return workExpEnd;
    }

    public void setWorkExpEnd(Integer workExpEnd) {
        this.workExpEnd = workExpEnd;
    }

    /**
     * salaryBegin Integer
     */
    private Integer salaryBegin;

    /**
     * The salary range is stored exactly as given. For example, setSalaryBegin(8000) followed by
     * setSalaryEnd(5000) leaves an inverted range in place.
     */
    public Integer getSalaryBegin() {
        return salaryBegin;
    }

    public void setSalaryBegin(Integer salaryBegin) {
        this.salaryBegin = salaryBegin;
    }

    /**
     * salaryEnd Integer
     */
    private Integer salaryEnd;

    public Integer getSalaryEnd() {
        return salaryEnd;
    }

    public void setSalaryEnd(Integer salaryEnd) {
        this.salaryEnd = salaryEnd;
    }

    /**
     * benefits String
     */
    private String benefits;

    public String getBenefits() {
        return benefits;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    /**
     * language String
     */
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * education String
     */
    private String education;

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * hrIdentity Integer
     */
    private Integer hrIdentity;

    public Integer getHrIdentity() {
        return hrIdentity;
    }

    public void setHrIdentity(Integer hrIdentity) {
        this.hrIdentity = hrIdentity;
    }

    /**
     * applayCost Integer
     */
    private Integer applayCost;

    public Integer getApplayCost() {
        return applayCost;
    }

    public void setApplayCost(Integer applayCost) {
        this.applayCost = applayCost;
    }

    /**
     * msgCost Integer
     */
    private Integer msgCost;

    public Integer getMsgCost() {
        return msgCost;
    }

    public void setMsgCost(Integer msgCost) {
        this.msgCost = msgCost;
    }

    /**
     * positionStatus Integer
     */
    private Integer positionStatus;

    public Integer getPositionStatus() {
        return positionStatus;
    }

    public void setPositionStatus(Integer positionStatus) {
        this.positionStatus = positionStatus;
    }

    /**
     * keywords String
     */
    private String keywords;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * browseNum Integer
     */
    private Integer browseNum;

    public Integer getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(Integer browseNum) {
        this.browseNum = browseNum;
    }

    /**
     * positionApplyNum Integer
     */
    private Integer positionApplyNum;

    public Integer getPositionApplyNum() {
        return positionApplyNum;
    }

    public void setPositionApplyNum(Integer positionApplyNum) {
        this.positionApplyNum = positionApplyNum;
    }

    /**
     * isDel Integer
     */
    private Integer isDel;

    public Integer getIsDel() {
        return isDel;
    }

    public void setIsDel(Integer isDel) {
        this.isDel = isDel;
    }

    /**
     * createTime Long
     */
    private Long createTime;

    /**
     * The four Long timestamps pass through without conversion. This class never reads a clock and
     * never orders createTime, refreshTime, endTime and modifyTime against each other.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * refreshTime Long
     */
    private Long refreshTime;

    public Long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * endTime Long
     */
    private Long endTime;

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * modifyTime Long
     */
    private Long modifyTime;

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 招聘人头衔
     */
    private String hrJobTitle;

    /**
     * hrJobTitle is not a constructor parameter, so this returns null unless setHrJobTitle was
     * called.
     */
    public String getHrJobTitle() {
        return hrJobTitle;
    }

    public void setHrJobTitle(String hrJobTitle) {
        this.hrJobTitle = hrJobTitle;
    }

    /**
    * 发放offer数
    * */
    private Integer offerNum;
    /**
     * 职位热招人数
     * */
    private Integer recruitingNum;
    /**
     * 回复率（%）
     * */
    private Integer responseRate;
    /**
     * 回复率环比（%）
     * */
    private Integer responseTrend;
    /**
     * 职业匹配率（%）
     * */
    private Integer professionalRate;
    /**
     * 职业匹配环比（%）
     * */
    private Integer professionalTrend;
    /**
     * 直属公司评价（0-100）直属公司评价（0-100）
     * */
    private Integer companyEvaluation;
    /**
     * 直属公司评价环比
     * */
    private Integer companyEvaTrend;

    /**
     * The eight statistics from offerNum to companyEvaTrend are filled only through their setters
     * and read back unchanged. None is computed here from browseNum, positionApplyNum or any other
     * count.
     */
    public Integer getOfferNum() {
        return offerNum;
    }

    public void setOfferNum(Integer offerNum) {
        this.offerNum = offerNum;
    }

    public Integer getRecruitingNum() {
        return recruitingNum;
    }

    public void setRecruitingNum(Integer recruitingNum) {
        this.recruitingNum = recruitingNum;
    }

    /**
     * The rates are whole numbers, so a value such as 37.5 must be rounded by whoever calls
     * setResponseRate. Nothing limits the stored value to 0..100.
     */
    public Integer getResponseRate() {
        return responseRate;
    }

    public void setResponseRate(Integer responseRate) {
        this.responseRate = responseRate;
    }

    /**
     * The trend fields are plain Integer, so negative values and null are stored exactly as
     * passed.
     */
    public Integer getResponseTrend() {
        return responseTrend;
    }

    public void setResponseTrend(Integer responseTrend) {
        this.responseTrend = responseTrend;
    }

    public Integer getProfessionalRate() {
        return professionalRate;
    }

    public void setProfessionalRate(Integer professionalRate) {
        this.professionalRate = professionalRate;
    }

    public Integer getProfessionalTrend() {
        return professionalTrend;
    }

    public void setProfessionalTrend(Integer professionalTrend) {
        this.professionalTrend = professionalTrend;
    }

    /**
     * The 0-100 scale named in the field comment is not enforced. setCompanyEvaluation stores any
     * Integer, including 150 or null.
     */
    public Integer getCompanyEvaluation() {
        return companyEvaluation;
    }

    public void setCompanyEvaluation(Integer companyEvaluation) {
        this.companyEvaluation = companyEvaluation;
    }

    public Integer getCompanyEvaTrend() {
        return companyEvaTrend;
    }

    public void setCompanyEvaTrend(Integer companyEvaTrend) {
        this.companyEvaTrend = companyEvaTrend;
    }

    /**
     * Returns null unless setDistance was called, since neither constructor assigns distance.
     */
    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public FlowVO getFlow() {
        return flow;
    }

    /**
     * Stores the caller's FlowVO reference itself, not a copy. Later changes made through that
     * reference are therefore visible through getFlow.
     */
    public void setFlow(FlowVO flow) {
        this.flow = flow;
    }
}
