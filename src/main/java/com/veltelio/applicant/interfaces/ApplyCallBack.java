/*
 * Callback reporting an application's id, resume name and talent name.
 */
package com.veltelio.applicant.interfaces;

public interface ApplyCallBack {
	public void applyCallBack(String applyId, String resumeName,String talentName);
}
