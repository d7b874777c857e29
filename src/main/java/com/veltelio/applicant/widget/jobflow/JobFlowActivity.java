/*
 * Shows one position's recruitment flow from values passed in the launching Intent, and nothing is
 * fetched here. Each extra goes straight into its text view, and a comma-separated Flow_content
 * string fills up to four step views in order. The back button finishes the activity.
 */
package com.veltelio.applicant.widget.jobflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;

public class JobFlowActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout backBtn;
	private TextView title;

	private TextView companyName, date;
	private TextView positionName, salaryBegin;
	private TextView companyAddress;
	private TextView agree_rate_value, resopnse_rate_value;
	private ImageView resopnse_rate_trend;
	/**
	 * Holds the four step views in order so the loop below can fill them by index.
	 */
	private TextView[] Interview_process;
	private TextView Flow_one, Flow_two, Flow_thre, Flow_four;

	private String Flow_PositionName, Flow_MothMoney, Flow_CompanyNmae,
			Flow_CompanyAdess, Flow_PositionDate, str_positionId;
	private String Flow_oklv, Flow_fanyinglv, Flow_fanyinglvFlag,
			Flow_zhuanyelv, Flow_zhuanyelvFlag, Flow_imgFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_hr_flow);
		InitViews();
	}

	private void InitViews() {
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(JobFlowActivity.this);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.recuit_flow);
		Intent intent = getIntent();
		// 职位的id
		str_positionId = intent.getStringExtra("position_id");
		Flow_PositionName = intent.getStringExtra("Flow_PositionName");
		Flow_MothMoney = intent.getStringExtra("Flow_MothMoney");
		Flow_CompanyNmae = intent.getStringExtra("Flow_CompanyName");

		Flow_CompanyAdess = intent.getStringExtra("Flow_CompanyAdess");
		Flow_PositionDate = intent.getStringExtra("Flow_PositionDate");
		Flow_oklv = intent.getStringExtra("Flow_oklv");
		Flow_fanyinglv = intent.getStringExtra("Flow_fanyinglv");
		Flow_fanyinglvFlag = intent.getStringExtra("Flow_fanyinglvFlag");
		Flow_zhuanyelv = intent.getStringExtra("Flow_zhuanyelv");
		Flow_zhuanyelvFlag = intent.getStringExtra("Flow_zhuanyelvFlag");
		Flow_imgFlag = intent.getStringExtra("Flow_imgFlag");

		companyName = (TextView) findViewById(R.id.companyName);
		// A missing extra gives null, which TextView shows as empty text.
		companyName.setText(Flow_CompanyNmae);
		date = (TextView) findViewById(R.id.date);
		date.setText(Flow_PositionDate);

		positionName = (TextView) findViewById(R.id.positionName);
		positionName.setText(Flow_PositionName);
		salaryBegin = (TextView) findViewById(R.id.salaryBegin);
		salaryBegin.setText(Flow_MothMoney);

		companyAddress = (TextView) findViewById(R.id.companyAddress);
		companyAddress.setText(Flow_CompanyAdess);

		agree_rate_value = (TextView) findViewById(R.id.agree_rate_value);
		agree_rate_value.setText(Flow_oklv);
		resopnse_rate_value = (TextView) findViewById(R.id.resopnse_rate_value);
		resopnse_rate_value.setText(Flow_fanyinglv);
		resopnse_rate_trend = (ImageView) findViewById(R.id.resopnse_rate_trend);
		// 流程的第一步
		Flow_one = (TextView) findViewById(R.id.Flow_one);
		Flow_two = (TextView) findViewById(R.id.Flow_two);
		Flow_thre = (TextView) findViewById(R.id.Flow_thre);
		Flow_four = (TextView) findViewById(R.id.Flow_four);
		Interview_process = new TextView[4];
		Interview_process[0] = Flow_one;
		Interview_process[1] = Flow_two;
		Interview_process[2] = Flow_thre;
		Interview_process[3] = Flow_four;

		// The literal "null," is tested first, and calling equals on the literal keeps that test
		// from failing on null. A missing extra then fails the second test and leaves the steps
		// untouched.
		if (!"null,".equals(intent.getStringExtra("Flow_content"))
				&& intent.getStringExtra("Flow_content") != null) {

			// split drops trailing empty strings, so "Apply,Interview," gives two steps, and "\\,"
			// matches a plain comma.
			String[] posion_flow = intent.getStringExtra("Flow_content")
					.toString().split("\\,");

			// Bounded by both lengths: five entries fill the four views and drop the fifth, and
			// two entries leave the last two views untouched.
			for (int i = 0; i < posion_flow.length && i < Interview_process.length; i++) {
				// Each view is made visible only when it receives an entry, so steps without an
				// entry keep their layout visibility.
				Interview_process[i].setVisibility(View.VISIBLE);
				Interview_process[i].setText(posion_flow[i]);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			break;

		default:
			break;
		}
	}
}
