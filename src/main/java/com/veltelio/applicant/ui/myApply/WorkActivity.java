/*
 * Shows a read-only detail screen for one work entry: onCreate copies three string extras from the
 * launching intent into the layout's title, end-time and remark views, and a tap on the back area
 * closes the screen.
 */
package com.veltelio.applicant.ui.myApply;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;

public class WorkActivity extends Activity {
	private TextView tv_title, tv_end, tv_remark;
	private LinearLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById calls below, or they would find no
		// views.
		setContentView(R.layout.activity_resume_work);
		// getStringExtra returns null when the caller did not put that key.
		String title = getIntent().getStringExtra("title");
		String endTime = getIntent().getStringExtra("resumeEndTime");
		String content = getIntent().getStringExtra("content");
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		tv_title.setText(title);
		tv_end.setText(endTime);
		tv_remark.setText(content);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ending the activity returns the user to whichever screen launched it.
				finish();
			}
		});
	}
}
