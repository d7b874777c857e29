/*
 * Holds one coin account entry, read-only through getters and Serializable, so it can be passed
 * whole between components.
 */
package com.veltelio.applicant.bean.usercenter;

import java.io.Serializable;

/**
 * One coin account entry.
 */
public class CoinDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Epoch milliseconds */
	private long createTime;
	private String description;
	private int value;

	public long getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public int getValue() {
		return value;
	}
}
