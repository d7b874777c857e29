/*
 * Single no-argument callback, versionCallBack, for an implementer to define.
 */
package com.veltelio.applicant.interfaces;

public interface VersionCallBack {
	public void versionCallBack();
}
