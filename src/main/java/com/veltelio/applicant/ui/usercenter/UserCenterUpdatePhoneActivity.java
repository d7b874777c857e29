/*
 * Screen for changing the phone number with an SMS verification code. The old number comes from
 * the "phone" extra, and a country-code spinner sets telCode from UserCenterTelCode.telCode at the
 * chosen position. The get-code button starts a countdown and requests a code, with the reply
 * arriving on what 0. Submit sends the new number and code with type "1", with the reply on what
 * 1. A success code on what 1 returns the new number under "newPhone" with RESULT_OK.
 */
package com.veltelio.applicant.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.util.CheckCode;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.TimeCount;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserCenterUpdatePhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView oldPhone;
	private EditText newPhone, code;
	private Button submit, getCodeBtn;
	/**
	 * Extras of the launching intent, read in initObj for the old number.
	 */
	private Bundle bundle;
	private TimeCount time;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private String telCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_phone);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		setActivity(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			CodeModel models = GsonUtil.fromJson(msg.obj.toString(),
					CodeModel.class);
			// On what 0 a success needs no action, because the countdown has already started; a
			// null result or any other code shows dataIsNull.
			if (models != null && models.getCode() == 0) {
				break;
			} else {
				CustomToast.newToastLong(this, R.string.dataIsNull);
			}
			break;
		case 1:
			CodeModel model = GsonUtil.fromJson(msg.obj.toString(),
					CodeModel.class);
			// A null parse result shows nothing; code 0 returns the new number to the caller, and
			// any other code shows the bad toast.
			if (model != null) {
				if (model.getCode() == 0) {
					CustomToast.newToastLong(this, R.string.access);
					Bundle bundle = new Bundle();
					bundle.putString("newPhone", newPhone.getText().toString());
					GoResult(bundle, RESULT_OK);
				} else {
					CustomToast.newToastLong(this, R.string.bad);
				}

			}
			break;
		}
		return false;
	}

	@Override
	protected void initViews() {
		title.setText(R.string.update_phone);
		oldPhone = (TextView) findViewById(R.id.phone_number);
		newPhone = (EditText) findViewById(R.id.act_register_verify_t);
		code = (EditText) findViewById(R.id.nickName);
		spinner = (Spinner) findViewById(R.id.spinnerPhoneCountry);
		submit = (Button) findViewById(R.id.changPassword);
		getCodeBtn = (Button) findViewById(R.id.act_verify_gain_t);
		submit.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
	}

	@Override
	protected void initObj() {
		// Countdown of 60000 ms in 1000 ms steps tied to the get-code button; getCodeBtn and
		// oldPhone must already be assigned by initViews.
		time = new TimeCount(60000L, 1000L, getCodeBtn);
		oldPhone.setText(bundle.getString("phone") == null ? "" : bundle
				.getString("phone"));
		String sta = getResources().getConfiguration().locale.getLanguage();
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// A Chinese UI language picks TelCodeCN and any other picks TelCodeEN. Both lists feed the
		// same spinner, whose positions index UserCenterTelCode.telCode.
		if (sta.equals("zh") || language.equals("zh")) {
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					UserCenterTelCode.TelCodeCN);
		} else {
			// English list for every non-Chinese locale
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					UserCenterTelCode.TelCodeEN);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into telCode, so both display lists must keep the
				// same order and length as telCode; until a selection is reported, telCode stays
				// null.
				telCode = "" + UserCenterTelCode.telCode[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.act_verify_gain_t:// 获取验证码
			// The number must pass CheckCode.isNumeric and be non-empty after trimming. The
			// countdown starts before the request is sent, so it runs even if the request fails.
			if (CheckCode.isNumeric(newPhone.getText().toString())
					&& newPhone.getText().toString().trim().length() > 0) {
				time.start();
				Toast.makeText(this, R.string.request_sended, Toast.LENGTH_LONG)
						.show();
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", newPhone.getText().toString());
				map.put("type", "0");
				map.put("areaCode", telCode);
				HttpHelper.getInstance().getData(
						"http://www.jobcenter.example/compass/modifypwdvcode", this,
						this.handler, 0, false, map);
			} else {
				CustomToast.newToastLong(this, R.string.user_gain_verify);
			}
			break;
		case R.id.changPassword:
			// Submit checks in order that the number passes isNumeric and is non-empty, that it
			// differs from the displayed old number, and that the code field is not empty; each
			// failure shows its own toast and sends nothing.
			if (CheckCode.isNumeric(newPhone.getText().toString())
					&& newPhone.getText().toString().trim().length() > 0) {
				if (!newPhone.getText().toString().equals(oldPhone.getText().toString())) {
					if (code.getText().toString().length() > 0) {
						try {
							Map<String,String> map = new HashMap<String,String>();
							map.put("access_token", "0");
							map.put("newPhone", newPhone.getText().toString());
							map.put("type", "1");
							map.put("vCode", code.getText().toString());
							// Using what 1 keeps this reply apart from the verification-code reply
							// on what 0.
							HttpHelper.getInstance().getData(
									"http://www.jobcenter.example/compass/user/SaveUserInfo",
									UserCenterUpdatePhoneActivity.this, handler,
									1, false,map);
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.newToastLong(this, R.string.dataIsNull);
						}
					} else {
						CustomToast.newToastLong(
								UserCenterUpdatePhoneActivity.this,
								R.string.inputVerify);
					}
				}else {
					CustomToast.newToastLong(this, R.string.oldphone_not_newPhone);
				}
			} else {
				CustomToast.newToastLong(this, R.string.telphone_iswrong);
			}
			break;
		}
	}
}
