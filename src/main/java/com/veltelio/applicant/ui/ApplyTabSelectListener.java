/*
 * Listener told which tab was selected, by its id and display name.
 */
package com.veltelio.applicant.ui;

public interface ApplyTabSelectListener {
	public void onApplyTabSelection(String tabId,String tabName);

}
