/*
 * Holds one collected company entry: entry id, company id and name, trade ids, city, logo path and
 * creation time, all as strings. After loading, trade is the only field callers can replace; the
 * rest are read through getters.
 */
package com.veltelio.applicant.bean.usercenter;

/**
 * A collected company (user/p/MyCollectCompany).
 */
public class UserCollectCompanyVO {

	private String id;
	private String companyId;
	private String companyName;
	/** Trade type ids, comma separated */
	private String trade;
	private String city;
	/** Relative logo path */
	private String img;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTrade() {
		return trade;
	}

	/**
	 * The only setter in the class.
	 */
	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getCity() {
		return city;
	}

	public String getImg() {
		return img;
	}

	public String getCreateTime() {
		return createTime;
	}
}
