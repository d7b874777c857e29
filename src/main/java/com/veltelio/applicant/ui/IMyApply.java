/*
 * Single no-argument callBack method, declared the same way in IResume and IUserCenter.
 */
package com.veltelio.applicant.ui;

public interface IMyApply {
	public void callBack();
}
