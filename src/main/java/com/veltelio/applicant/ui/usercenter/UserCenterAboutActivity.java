package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.GlobalApplication;

/**
 * About us: the app name, the installed version name and a short text about the app.
 */
public class UserCenterAboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_center_about);
		init();
	}

	@Override
	protected void initViews() {
		title.setText(R.string.sa_about_title);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.current_version)
				+ GlobalApplication.getVerName(this));
	}

	@Override
	protected void initObj() {
	}
}
