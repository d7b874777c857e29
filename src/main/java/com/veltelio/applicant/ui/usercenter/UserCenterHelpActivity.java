/*
 * Displays a static help screen: onCreate sets its layout and then calls the inherited init,
 * initViews only puts the help title text into the inherited title view, and handleMessage ignores
 * every message by returning false.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Message;

import com.veltelio.applicant.R;
import com.veltelio.applicant.widget.BaseActivity;

public class UserCenterHelpActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_center_help);
		init();
	}
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	protected void initViews() {
		title.setText(R.string.user_center_help);
	}

	@Override
	protected void initObj() {
		

		
	}

}
