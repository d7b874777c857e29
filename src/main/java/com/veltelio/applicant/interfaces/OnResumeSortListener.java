/*
 * Listener with separate callbacks for a sort value and a keyword string.
 */
package com.veltelio.applicant.interfaces;

public interface OnResumeSortListener {
	public void onSort(String sort);
	public void onKeyWord(String keyword);
	

}
