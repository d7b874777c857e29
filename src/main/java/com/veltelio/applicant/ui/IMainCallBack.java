/*
 * Single no-argument callback, mainCallBack, for an implementer to provide.
 */
package com.veltelio.applicant.ui;

public interface IMainCallBack {
	public void mainCallBack();
}
