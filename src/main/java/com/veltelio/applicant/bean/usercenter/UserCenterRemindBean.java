/*
 * Holds reminder settings as four pairs of int fields, one pair per kind of event, plus a code and
 * an info string, each behind a plain getter and setter. The ints start at 0 and the Strings at
 * null until set. Nothing checks the values or relates one field to another.
 */
package com.veltelio.applicant.bean.usercenter;

import java.io.Serializable;

/**
 * 查询提醒信息
 */
public class UserCenterRemindBean implements Serializable{
    
    /**
     * The fixed id keeps older serialized forms loadable after fields are added; a field missing
     * from the stream comes back as 0 or null.
     */
    private static final long serialVersionUID = 1L;
    private int microRemindM;//设置微投递信息
    /**
     * This is the second value of the micro pair; each category keeps its M and N as two separate
     * ints that no method ties together.
     */
    private int microRemindN;
    private int applyRemindM;//设置申请
    private int applyRemindN;
    private int requestRemindM;//设置索取
    private int requestRemindN;
    private int interviewRemindM;//设置面试
    private int interviewRemindN;
    /**
     * code and info are the only Strings here and read null until set, while the int fields read
     * 0.
     */
    private String code;
    private String info;
    public int getMicroRemindM() {
        return microRemindM;
    }
    public void setMicroRemindM(int microRemindM) {
        this.microRemindM = microRemindM;
    }
    public int getMicroRemindN() {
        return microRemindN;
    }
    public void setMicroRemindN(int microRemindN) {
        this.microRemindN = microRemindN;
    }
    public int getApplyRemindM() {
        return applyRemindM;
    }
    public void setApplyRemindM(int applyRemindM) {
        this.applyRemindM = applyRemindM;
    }
    public int getApplyRemindN() {
        return applyRemindN;
    }
    public void setApplyRemindN(int applyRemindN) {
        this.applyRemindN = applyRemindN;
    }
    public int getRequestRemindM() {
        return requestRemindM;
    }
    public void setRequestRemindM(int requestRemindM) {
        this.requestRemindM = requestRemindM;
    }
    public int getRequestRemindN() {
        return requestRemindN;
    }
    public void setRequestRemindN(int requestRemindN) {
        this.requestRemindN = requestRemindN;
    }
    public int getInterviewRemindM() {
        return interviewRemindM;
    }
    public void setInterviewRemindM(int interviewRemindM) {
        this.interviewRemindM = interviewRemindM;
    }
    public int getInterviewRemindN() {
        return interviewRemindN;
    }
    public void setInterviewRemindN(int interviewRemindN) {
        this.interviewRemindN = interviewRemindN;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getInfo() {
        return info;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    
}
