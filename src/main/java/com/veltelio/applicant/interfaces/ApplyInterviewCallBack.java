/*
 * Callback receiving an application id together with a name and mobile number.
 */
package com.veltelio.applicant.interfaces;

public interface ApplyInterviewCallBack {
	public void interviewCallBack(String applyId,String name, String mobile);
}
