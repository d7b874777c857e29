/*
 * Wraps a list of CoinDetailsBean as one Serializable object; the setter keeps the caller's list
 * by reference, and it is null until set.
 */
package com.veltelio.applicant.bean.usercenter;

import java.io.Serializable;
import java.util.List;

/**
 * 查询金币详情列表
 * 
 */
public class CoinDetailsBeanList implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<CoinDetailsBean> coinDetailsBeans;

	public List<CoinDetailsBean> getCoinDetailsBeans() {
		return coinDetailsBeans;
	}

	public void setCoinDetailsBeans(List<CoinDetailsBean> coinDetailsBeans) {
		this.coinDetailsBeans = coinDetailsBeans;
	}
}
