package com.veltelio.applicant.ui.usercenter;

/**
 * Callback that receives an integer value when an item is clicked.
 */
public interface UsercenterHistotyInterface {
	public void onClickItem(int value);
}
