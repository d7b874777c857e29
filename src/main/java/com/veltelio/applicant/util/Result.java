package com.veltelio.applicant.util;

import java.io.Serializable;

/**
 * Reply mapped by HttpUtil: a code and an optional error message.
 * Serializable because TestAsyncTask passes it in a Bundle.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String errMeg;

	public int getCode() {
		return code;
	}

	public String getErrMeg() {
		return errMeg;
	}

	/** True when the reply carries an error message. */
	public boolean hasErrMeg() {
		return errMeg != null && errMeg.length() > 0;
	}

}
