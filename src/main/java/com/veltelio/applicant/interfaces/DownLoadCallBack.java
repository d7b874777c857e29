/*
 * Single no-argument callback that implementers use to cancel a download.
 */
package com.veltelio.applicant.interfaces;

public interface DownLoadCallBack {
	public void cancelDownLoad();
}
