/*
 * Sends a company report. The company id is read from the launching Intent in initObj. The OK
 * button builds a request map from the chosen reason and the free text and sends it through
 * HttpHelper to user/ReportCompany with what 0. The reply reaches handleMessage, which shows a
 * toast and closes the screen.
 */
package com.veltelio.applicant.ui.homeActivity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a company: one reason chosen from the list (sent as its index, "0" to "3") and an
 * optional text. The company comes in the Bundle extra "companyId".
 */
public class ReportPositonActivity extends BaseActivity {
	private RadioGroup reasonGroup;
	private EditText contentEdit;
	private String companyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_report_position);
		init();
	}

	@Override
	protected void initViews() {
		title.setText(R.string.sa_report_title);
		reasonGroup = (RadioGroup) findViewById(R.id.report_reason);
		contentEdit = (EditText) findViewById(R.id.report_content);
		findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("companyId", companyId);
				// The reason is the checked button's position among reasonGroup's children, so
				// reordering the buttons in the layout changes the codes sent. With nothing
				// checked, getCheckedRadioButtonId returns -1, findViewById returns null, and
				// indexOfChild gives -1, which is sent as "-1".
				map.put("reason", "" + reasonGroup.indexOfChild(findViewById(reasonGroup.getCheckedRadioButtonId())));
				// The text is sent even when empty, as "".
				map.put("content", contentEdit.getText().toString());
				HttpHelper.getInstance().getData("http://www.jobapp.example/compass/user/ReportCompany?",
						ReportPositonActivity.this, handler, 0, true, map);
			}
		});
	}

	@Override
	protected void initObj() {
		// companyId stays null if the extras lack that key, and null is then put into the request
		// map.
		companyId = getIntent().getExtras().getString("companyId");
	}

	/** HttpHelper hands on only code-0 replies: the report is in. */
	@Override
	public boolean handleMessage(Message msg) {
		// Only what 0, the code given to getData above, is acted on.
		if (msg.what == 0) {
			CustomToast.newToastLong(this, R.string.sa_report_success);
			finish();
		}
		return false;
	}
}
