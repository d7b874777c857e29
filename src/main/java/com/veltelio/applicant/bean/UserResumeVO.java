/*
 * Carries one resume's display data in boxed fields: ids, personal details, job and trade type
 * names, cities, salary and arrival ranges, a credit level, two rate/trend pairs and a refresh
 * time. Methods exist only as getter/setter pairs. No method computes or validates anything: each
 * setter stores its argument and each getter returns it unchanged.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class UserResumeVO implements Serializable {

    /**
     * Fixed at 1, so Java serialization accepts a stream whose field set differs from this class.
     * Fields absent from the stream read back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id Integer
     */
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    private Integer uid;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An Integer code that this class gives no meaning to. It accepts any value, including null.
     */
    private Integer sex;

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * 热招人头像
     */
    private String headImg;

    /**
     * 热招人年龄
     */
    private String age;

    /**
     * Age is held as a String, not a number, so it comes back exactly as set. Any arithmetic on it
     * needs parsing first.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * 热招人工种
     */
    private  String jobTypeNames;

    /**
     * 热招人所属行业
     */
    private  String tradeTypeNames;


    public String getTradeTypeNames() {
        return tradeTypeNames;
    }

    public void setTradeTypeNames(String tradeTypeNames) {
        this.tradeTypeNames = tradeTypeNames;
    }

    public String getJobTypeNames() {
        return jobTypeNames;
    }

    public void setJobTypeNames(String jobTypeNames) {
        this.jobTypeNames = jobTypeNames;
    }

    private  String registerCity;

    /**
     *当前居住城市
     */
    private  String liveCity;

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * salaryBegin and salaryEnd are set independently, and no check keeps begin <= end.
     */
    private Integer salaryBegin;

    public Integer getSalaryBegin() {
        return salaryBegin;
    }

    public void setSalaryBegin(Integer salaryBegin) {
        this.salaryBegin = salaryBegin;
    }

    private Integer salaryEnd;

    public Integer getSalaryEnd() {
        return salaryEnd;
    }

    public void setSalaryEnd(Integer salaryEnd) {
        this.salaryEnd = salaryEnd;
    }

    /**
     * arrivalBegin and arrivalEnd are Long values stored as given, with no unit conversion or
     * ordering check between them.
     */
    private Long arrivalBegin;

    public Long getArrivalBegin() {
        return arrivalBegin;
    }

    public void setArrivalBegin(Long arrivalBegin) {
        this.arrivalBegin = arrivalBegin;
    }

    private Long arrivalEnd;

    public Long getArrivalEnd() {
        return arrivalEnd;
    }

    public void setArrivalEnd(Long arrivalEnd) {
        this.arrivalEnd = arrivalEnd;
    }

    private Integer creditLevel;

    public Integer getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(Integer creditLevel) {
        this.creditLevel = creditLevel;
    }

    /**
     * Each rate and its trend are separate fields, so setting aboutRate leaves aboutTrend
     * unchanged. The preciseRate and preciseTrend pair works the same way.
     */
    private Integer aboutRate;

    public Integer getAboutRate() {
        return aboutRate;
    }

    public void setAboutRate(Integer aboutRate) {
        this.aboutRate = aboutRate;
    }

    private Integer aboutTrend;

    public Integer getAboutTrend() {
        return aboutTrend;
    }

    public void setAboutTrend(Integer aboutTrend) {
        this.aboutTrend = aboutTrend;
    }

    private Integer preciseRate;

    public Integer getPreciseRate() {
        return preciseRate;
    }

    public void setPreciseRate(Integer preciseRate) {
        this.preciseRate = preciseRate;
    }

    private Integer preciseTrend;

    public Integer getPreciseTrend() {
        return preciseTrend;
    }

    public void setPreciseTrend(Integer preciseTrend) {
        this.preciseTrend = preciseTrend;
    }

    /**
     * 反馈时间
     */
    private Long refreshTime;

    /**
     * Returns null until setRefreshTime is called, because no constructor here assigns it.
     */
    public Long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }
}
