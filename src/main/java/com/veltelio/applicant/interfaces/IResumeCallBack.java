/*
 * Callback that hands a resume id string to its implementer.
 */
package com.veltelio.applicant.interfaces;

public interface IResumeCallBack {
	public void onResumeId(String resumeId);
}
