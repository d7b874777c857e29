package com.veltelio.applicant.bean.usercenter;

/**
 * Personal centre header (user/PersonalCenterHome). Rates are in tenths.
 */
public class UserCenterBean {

	private String name;
	/** Relative avatar path */
	private String img;
	private int aboutRate;
	private int appearanceRateAvg;
	private int creditLevel;

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public int getAboutRate() {
		return aboutRate;
	}

	public int getAppearanceRateAvg() {
		return appearanceRateAvg;
	}

	public int getCreditLevel() {
		return creditLevel;
	}
}
