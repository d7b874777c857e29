package com.veltelio.applicant.bean.usercenter;

/**
 * Envelope-style reply that only carries the result code (0 = success).
 */
public class CodeModel {

	private int code;

	public int getCode() {
		return code;
	}
}
