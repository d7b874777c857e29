/*
 * Carries one job position and related figures as plain mutable fields, which
 * CrPositionDao.addCrPostion inserts through ORMLite. Every accessor reads or writes its field
 * directly with no range check, except getAllCount, which reports 1 when the stored count is 0.
 * Many int fields hold small codes and default to 0 unless an initializer says otherwise. Several
 * fields without initializers start at 0 even where 0 is not one of their listed codes.
 */
package com.veltelio.applicant.dbModel;

import java.io.Serializable;

public class CrPosition implements Serializable {
	/**
	 * The fixed id lets older serialized forms still load after fields are added. A field absent
	 * from the stream is left at 0 or null, because field initializers such as employCount = 1 do
	 * not run during deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This is a plain int, so an unset id reads 0 rather than null.
	 */
	private int id;// 岗位ID
	private String positionName;// 岗位名称
	/**
	 * This is the only int field initialized to a nonzero value, so a position built without
	 * setEmployCount reports a count of 1.
	 */
	private int employCount = 1;// 招聘数量
	private String description;// 岗位描述
	private String city;// 所在城市
	/**
	 * Code 0 is also the default, so an unset value and an explicit no-limit choice cannot be told
	 * apart.
	 */
	private int workExperience = 0;// 工作经验[0:经验不限][1:应届生][2:1年以内][3:1-3年][4:3-5年][5:5-10年][6:10年以上]
	/**
	 * The band is stored as given and nothing keeps salaryBegin at or below salaryEnd; a new
	 * instance has both at 0.
	 */
	private int salaryBegin = 0;// 月薪下限
	private int salaryEnd = 0;// 月薪上限
	private int tradeTypeId = 0;// 所属行业id
	private String tradeTypeName;// 所属行业名
	private int jobTypeId = 0;// 招聘职能ID(招聘信息)
	private String jobTypeName;// 招聘职能名
	private int companyId = 0;// 所属公司ID
	private String companyName;// 所属公司名称
	private int hrId = 0;// 发布HR的ID
	private String hrName;// 发布HR名字
	private int isDisability = 0;// 接受残疾人[N:不接受][Y:接受]
	private int isInitial = 0;// 希望首字母为空[N:否][Y:是]
	private int isCredit = 0;// 学分制[N:否][Y:是]
	private int isPractice = 0;// 接受实习生[N:不接受][Y:接受]
	private int property = 0; // 工作性质[N:全职][Y:兼职][P:实习][C:暑期工][S:假日工][O:其它]
	/**
	 * Code 0 is the default here too, so a new instance reads as having none of the listed
	 * insurance.
	 */
	private int socialInsurance = 0;// 五险一金[1:五险一金][2:社会保险][3:商业保险][0:无]
	/**
	 * This flag and the ones through earlyJoining take 0 or 1, but their setters accept any int. A
	 * stray 2 counts as present to a test of != 0 and as absent to a test of == 1.
	 */
	private int yearBonus = 0;// 是否有年终奖[0:无][1:有]
	private int employeeStock = 0;// 员工持股计划[0:无][1:有]
	private int annualVacation = 0;// 带薪年假[0:无][1:有]
	private int overtimeSubsidy = 0;// 加班补助[0:无][1:有]
	private int welfare = 0;// 员工福利[0:无][1:有]
	private int workTime = 0;// 弹性工作制[0:无][1:有]
	private int shareOption = 0;// 智享奖励[0:无][1:有]
	private int fiveDayWeek = 0;// 5天工作制[0:无][1:有]
	private int moveHouse = 0; // 包吃住[0:无][1:有]
	private int earlyJoining = 0;// 提前入职[0:无][1:有]
	/**
	 * This free-text field sits beside the per-language levels below, and this class derives
	 * neither one from the other.
	 */
	private String language;// 语言能力
	/**
	 * Every language field from here through elseLanguage shares this scale and starts at 0, the
	 * lowest level.
	 */
	private int chinese = 0;// 中文(普通话)[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int english = 0;// 英语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int german = 0;// 德语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int french = 0;// 法语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int spanish = 0;// 西班牙语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int russian = 0;// 俄语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int cantonese = 0;// 粤语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int arabic = 0;// 阿拉伯语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int indian = 0;// 印度语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int portuguese = 0;// 葡萄牙语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int japanese = 0;// 日语[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	private int elseLanguage = 0;// 其他语种[0:无][1:尚可][2:略懂][3:会话][4:熟练]
	/**
	 * This is held as text, unlike workExperience, so no coded range applies.
	 */
	private String education;// 学历
	/**
	 * It is set independently of isDisability above, and nothing keeps the two in step.
	 */
	private int disability = 0;// 是否包含残疾人[0:不包含][1:包含]
	/**
	 * Both costs are int amounts that default to 0, and this class fixes no unit for them.
	 */
	private int applayCost = 0;// 申请费用
	private int msgCost = 0;// 简历被查看费用
	/**
	 * Nothing in this class acts on this value; it is stored and returned like any other field.
	 */
	private int isDel = 0;// 是否已删除[N:未删除][Y:已删除]
	/**
	 * An int holds at most 2147483647, so whatever time unit callers store here and in endTime
	 * must keep values within that range.
	 */
	private int createTime = 0;// 创建时间
	private int endTime = 0;// 修改时间
	/**
	 * These four String fields have no initializer and stay null until set.
	 */
	private String keyword;// 关键字
	private String jobType; // 所属职能
	private String tradeType;// 所属行业
	private String pCity;// 选择省
	/**
	 * With no initializer, a new instance holds 0, which is none of the listed codes. The same
	 * holds for workType and fitJob, whose codes also start at 1.
	 */
	private int companyType;// 公司类型[1:不限][2:国企][3:外资][4:上市][5:合资][6:民营]
	private int workType;// 工作类型[1:不限][2:脑力][3:体力]
	private int pageId = 0; // 职位/企业
	private int fitJob;// 工作匹配[1:差][2:较差][3:一般][4:好][5:很好]
	/**
	 * distance through studyChance have no initializer, start at 0 and are never bounded.
	 */
	private int distance;// 距离
	private int allCompany;// 所有外企评价率
	private int vipCompany;// 订制外企评价率
	/**
	 * This is read through getAllCount, which never returns 0; succCount is returned as stored.
	 */
	private int allCount;// 总数
	private int succCount;// 已回复
	private int freeHR;// 免费HR
	private int hrCompany;// HR所在公司
	private int hrEvaluate;// HR评价
	private int workEnvironment;// 工作环境
	private int workLifeBalance;// 工作生活平衡
	private int studyChance;// 学习机会
	/**
	 * These boxed Doubles start at 0.0, so an unset position reads as coordinate 0.0 rather than
	 * null. setUserLongitude(null) or setUserLatitude(null) does store null, and unboxing that
	 * into a double throws NullPointerException.
	 */
	private Double userLongitude = 0.0;// 经度坐标
	private Double userLatitude = 0.0;// 纬度坐标

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public int getEmployCount() {
		return employCount;
	}

	public void setEmployCount(int employCount) {
		this.employCount = employCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getWorkExperience() {
		return workExperience;
	}

	/**
	 * Like every setter here, this stores its argument unchecked: setWorkExperience(9) keeps 9
	 * even though the codes stop at 6.
	 */
	public void setWorkExperience(int workExperience) {
		this.workExperience = workExperience;
	}

	public int getSalaryBegin() {
		return salaryBegin;
	}

	public void setSalaryBegin(int salaryBegin) {
		this.salaryBegin = salaryBegin;
	}

	public int getSalaryEnd() {
		return salaryEnd;
	}

	public void setSalaryEnd(int salaryEnd) {
		this.salaryEnd = salaryEnd;
	}

	public int getTradeTypeId() {
		return tradeTypeId;
	}

	public void setTradeTypeId(int tradeTypeId) {
		this.tradeTypeId = tradeTypeId;
	}

	public String getTradeTypeName() {
		return tradeTypeName;
	}

	public void setTradeTypeName(String tradeTypeName) {
		this.tradeTypeName = tradeTypeName;
	}

	public int getJobTypeId() {
		return jobTypeId;
	}

	public void setJobTypeId(int jobTypeId) {
		this.jobTypeId = jobTypeId;
	}

	public String getJobTypeName() {
		return jobTypeName;
	}

	public void setJobTypeName(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getHrId() {
		return hrId;
	}

	public void setHrId(int hrId) {
		this.hrId = hrId;
	}

	public String getHrName() {
		return hrName;
	}

	public void setHrName(String hrName) {
		this.hrName = hrName;
	}

	public int getIsDisability() {
		return isDisability;
	}

	public void setIsDisability(int isDisability) {
		this.isDisability = isDisability;
	}

	public int getIsInitial() {
		return isInitial;
	}

	public void setIsInitial(int isInitial) {
		this.isInitial = isInitial;
	}

	public int getIsCredit() {
		return isCredit;
	}

	public void setIsCredit(int isCredit) {
		this.isCredit = isCredit;
	}

	public int getIsPractice() {
		return isPractice;
	}

	public void setIsPractice(int isPractice) {
		this.isPractice = isPractice;
	}

	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public int getSocialInsurance() {
		return socialInsurance;
	}

	public void setSocialInsurance(int socialInsurance) {
		this.socialInsurance = socialInsurance;
	}

	public int getYearBonus() {
		return yearBonus;
	}

	public void setYearBonus(int yearBonus) {
		this.yearBonus = yearBonus;
	}

	public int getEmployeeStock() {
		return employeeStock;
	}

	public void setEmployeeStock(int employeeStock) {
		this.employeeStock = employeeStock;
	}

	public int getAnnualVacation() {
		return annualVacation;
	}

	public void setAnnualVacation(int annualVacation) {
		this.annualVacation = annualVacation;
	}

	public int getOvertimeSubsidy() {
		return overtimeSubsidy;
	}

	public void setOvertimeSubsidy(int overtimeSubsidy) {
		this.overtimeSubsidy = overtimeSubsidy;
	}

	public int getWelfare() {
		return welfare;
	}

	public void setWelfare(int welfare) {
		this.welfare = welfare;
	}

	public int getWorkTime() {
		return workTime;
	}

	public void setWorkTime(int workTime) {
		this.workTime = workTime;
	}

	public int getShareOption() {
		return shareOption;
	}

	public void setShareOption(int shareOption) {
		this.shareOption = shareOption;
	}

	public int getFiveDayWeek() {
		return fiveDayWeek;
	}

	public void setFiveDayWeek(int fiveDayWeek) {
		this.fiveDayWeek = fiveDayWeek;
	}

	public int getMoveHouse() {
		return moveHouse;
	}

	public void setMoveHouse(int moveHouse) {
		this.moveHouse = moveHouse;
	}

	public int getEarlyJoining() {
		return earlyJoining;
	}

	public void setEarlyJoining(int earlyJoining) {
		this.earlyJoining = earlyJoining;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getChinese() {
		return chinese;
	}

	public void setChinese(int chinese) {
		this.chinese = chinese;
	}

	public int getEnglish() {
		return english;
	}

	public void setEnglish(int english) {
		this.english = english;
	}

	public int getGerman() {
		return german;
	}

	public void setGerman(int german) {
		this.german = german;
	}

	public int getFrench() {
		return french;
	}

	public void setFrench(int french) {
		this.french = french;
	}

	public int getSpanish() {
		return spanish;
	}

	public void setSpanish(int spanish) {
		this.spanish = spanish;
	}

	public int getRussian() {
		return russian;
	}

	public void setRussian(int russian) {
		this.russian = russian;
	}

	public int getCantonese() {
		return cantonese;
	}

	public void setCantonese(int cantonese) {
		this.cantonese = cantonese;
	}

	public int getArabic() {
		return arabic;
	}

	public void setArabic(int arabic) {
		this.arabic = arabic;
	}

	public int getIndian() {
		return indian;
	}

	public void setIndian(int indian) {
		this.indian = indian;
	}

	public int getPortuguese() {
		return portuguese;
	}

	public void setPortuguese(int portuguese) {
		this.portuguese = portuguese;
	}

	public int getJapanese() {
		return japanese;
	}

	public void setJapanese(int japanese) {
		this.japanese = japanese;
	}

	public int getElseLanguage() {
		return elseLanguage;
	}

	public void setElseLanguage(int elseLanguage) {
		this.elseLanguage = elseLanguage;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public int getDisability() {
		return disability;
	}

	public void setDisability(int disability) {
		this.disability = disability;
	}

	public int getApplayCost() {
		return applayCost;
	}

	public void setApplayCost(int applayCost) {
		this.applayCost = applayCost;
	}

	public int getMsgCost() {
		return msgCost;
	}

	public void setMsgCost(int msgCost) {
		this.msgCost = msgCost;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
	 * By JavaBeans naming, getpCity and setpCity map to a property named pCity, matching the
	 * field.
	 */
	public String getpCity() {
		return pCity;
	}

	public void setpCity(String pCity) {
		this.pCity = pCity;
	}

	public int getAllCompany() {
		return allCompany;
	}

	public void setAllCompany(int allCompany) {
		this.allCompany = allCompany;
	}

	public int getVipCompany() {
		return vipCompany;
	}

	public void setVipCompany(int vipCompany) {
		this.vipCompany = vipCompany;
	}

	public int getFreeHR() {
		return freeHR;
	}

	public void setFreeHR(int freeHR) {
		this.freeHR = freeHR;
	}

	public int getHrCompany() {
		return hrCompany;
	}

	public void setHrCompany(int hrCompany) {
		this.hrCompany = hrCompany;
	}

	public int getHrEvaluate() {
		return hrEvaluate;
	}

	public void setHrEvaluate(int hrEvaluate) {
		this.hrEvaluate = hrEvaluate;
	}

	public int getWorkEnvironment() {
		return workEnvironment;
	}

	public void setWorkEnvironment(int workEnvironment) {
		this.workEnvironment = workEnvironment;
	}

	public int getWorkLifeBalance() {
		return workLifeBalance;
	}

	public void setWorkLifeBalance(int workLifeBalance) {
		this.workLifeBalance = workLifeBalance;
	}

	public int getStudyChance() {
		return studyChance;
	}

	public void setStudyChance(int studyChance) {
		this.studyChance = studyChance;
	}

	public int getCompanyType() {
		return companyType;
	}

	public void setCompanyType(int companyType) {
		this.companyType = companyType;
	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	public int getFitJob() {
		return fitJob;
	}

	public void setFitJob(int fitJob) {
		this.fitJob = fitJob;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	/**
	 * A stored 0 is reported as 1, so dividing succCount by getAllCount() cannot divide by zero:
	 * with both at 0 the ratio is 0 / 1 = 0. Negative counts pass through unchanged, and the field
	 * itself still holds 0.
	 */
	public int getAllCount() {
		return allCount == 0 ? 1 : allCount;
	}

	/**
	 * A 0 is stored as given; the swap to 1 happens only on read, so getAllCount after
	 * setAllCount(0) yields 1.
	 */
	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public int getSuccCount() {
		return succCount;
	}

	public void setSuccCount(int succCount) {
		this.succCount = succCount;
	}

	public Double getUserLongitude() {
		return userLongitude;
	}

	/**
	 * This accepts null as well as a value.
	 */
	public void setUserLongitude(Double userLongitude) {
		this.userLongitude = userLongitude;
	}

	public Double getUserLatitude() {
		return userLatitude;
	}

	public void setUserLatitude(Double userLatitude) {
		this.userLatitude = userLatitude;
	}

}
