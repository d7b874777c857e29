package com.veltelio.applicant.dbModel;

/**
 * One home page banner.
 */
public class AdvInfo {

	/** Image URL */
	private String advSrc;

	public String getAdvSrc() {
		return advSrc;
	}

	public void setAdvSrc(String advSrc) {
		this.advSrc = advSrc;
	}
}
