package com.veltelio.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.chat.widget.UserInfo;

/**
 * One-to-one chat with an HR. Extras (all String): userId (the HR's IM user name), nickName (the
 * title), and, when started from a position, positionName, salaryBegin, salaryEnd, workExpBegin,
 * workExpEnd and education, shown as a card above the chat. The title bar's settings button opens
 * the chat settings; the buttons below it start a voice or video call (CallActivity).
 */
public class ChatActivity extends FragmentActivity {

	/** Education labels by code: 0 is resume_edu10, 1 to 9 the matching resume_edu. */
	private static final int[] EDUCATIONS = { R.string.resume_edu10, R.string.resume_edu1,
			R.string.resume_edu2, R.string.resume_edu3, R.string.resume_edu4, R.string.resume_edu5,
			R.string.resume_edu6, R.string.resume_edu7, R.string.resume_edu8, R.string.resume_edu9 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.chat_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChatActivity.this, ChatSettingActivity.class));
			}
		});
		View.OnClickListener call = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChatActivity.this, CallActivity.class).putExtras(getIntent())
						.putExtra("video", v.getId() == R.id.btn_video_call));
			}
		};
		findViewById(R.id.btn_voice_call).setOnClickListener(call);
		findViewById(R.id.btn_video_call).setOnClickListener(call);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("nickName"));
		showPosition();

		// On a re-creation the fragment manager restores the chat fragment itself.
		if (savedInstanceState == null) {
			UserInfo chatFragment = new UserInfo();
			Bundle args = new Bundle();
			args.putInt("chatType", 1);
			args.putString("userId", getIntent().getStringExtra("userId"));
			chatFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}
	}

	/** Fills the position card, or hides it when no position came with the intent. */
	private void showPosition() {
		String[] position = position(this, getIntent());
		findViewById(R.id.ll_position).setVisibility(position == null ? View.GONE : View.VISIBLE);
		int[] views = { R.id.tv_position_name, R.id.tv_salary, R.id.tv_years, R.id.tv_edu };
		for (int i = 0; position != null && i < views.length; i++) {
			((TextView) findViewById(views[i])).setText(position[i]);
		}
	}

	/** The position that came with the intent as its card shows it (name, salary, years, education), or null. */
	static String[] position(Context context, Intent intent) {
		String positionName = intent.getStringExtra("positionName");
		if (TextUtils.isEmpty(positionName)) {
			return null;
		}

		// -1 on either bound means no stated range, as on the position detail.
		String salaryBegin = intent.getStringExtra("salaryBegin");
		String salaryEnd = intent.getStringExtra("salaryEnd");
		String salary;
		if (!"-1".equals(salaryBegin) && !"-1".equals(salaryEnd)) {
			salary = "￥" + salaryBegin + "-" + salaryEnd + context.getString(R.string.salary_month);
		} else {
			salary = context.getString(R.string.apply_ready_salary);
		}

		String workExpBegin = intent.getStringExtra("workExpBegin");
		String workExpEnd = intent.getStringExtra("workExpEnd");
		String years;
		if (!"-1".equals(workExpBegin) && !"-1".equals(workExpEnd)) {
			years = workExpBegin + "-" + workExpEnd + context.getString(R.string.position_detail_years);
		} else {
			years = context.getString(R.string.unlimited);
		}

		// education is a comma-separated list of codes; unknown codes are skipped.
		StringBuilder educations = new StringBuilder();
		String education = intent.getStringExtra("education");
		if (education != null) {
			for (String code : education.split(",")) {
				if (code.matches("\\d")) {
					if (educations.length() > 0) {
						educations.append(" | ");
					}
					educations.append(context.getString(EDUCATIONS[Integer.parseInt(code)]));
				}
			}
		}
		return new String[] { positionName, salary, years, educations.toString() };
	}
}
