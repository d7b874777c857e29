/*
 * Screen for adding or editing one education entry of a resume: school, specialty, start and end
 * dates, free-text content and a level chosen from ten checkboxes. onCreate reads the entry's
 * fields from the Intent extras, InitViews fills the views and builds eduList, and SetOnclick
 * wires the save button and the two date fields. A non-empty "id" extra puts the screen in edit
 * mode, which formats the stored dates for display and later sends the id with the save. Saving
 * runs the login check, then Verification, then SaveData, which hands a map of form values to
 * HttpHelper together with handler. handleMessage closes the screen when it receives what == 0.
 */
package com.veltelio.applicant.ui.myResume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.CheckBoxVO;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.DateTimePickDialogUtil;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddEducationActivity extends Activity implements View.OnClickListener {
	private LinearLayout backBtn;
	private EditText et_eduContent;
	private EditText 	et_school_name,et_specialty_name;
	private TextView txtDateEducationStart,txtDateEducationEnd;
	private Button btnSave;
	private CheckBox cb_edu1,cb_edu2,cb_edu3,cb_edu4,cb_edu5,
	cb_edu6,cb_edu7,cb_edu8,cb_edu9,cb_edu10;
	/**
	 * strEdu holds the id of the checked level box and is set only by listener2; strId is the
	 * entry id from the Intent, null or empty when adding a new entry.
	 */
	private String strEdu,strId;
	/**
	 * Stored dates as yyyy-MM-dd text in edit mode; they stay null when adding and are handed to
	 * the date pickers as starting values.
	 */
	private String sd1,sd2;
	/**
	 * Ten CheckBoxVO entries in box order cb_edu1 to cb_edu10, each pairing a box with its level
	 * id; listener2 indexes it by position 0 to 9.
	 */
	private List<CheckBoxVO> eduList = new ArrayList<CheckBoxVO>();
	/**
	 * Level id from the Intent, matched against the CheckBoxVO ids in InitViews; a null or
	 * unmatched value leaves cb_edu1 selected.
	 */
	private String strEducation;
	private String strSchoolName,strContent;
	private String strSpecialty;
	/**
	 * Epoch milliseconds as text, parsed with Long.parseLong in InitViews only when strId is
	 * non-empty.
	 */
	private String strStartDate;
	private String strEndDate;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Logs msg.obj, so every message must carry a non-null obj. Only what == 0 is handled: it
		// shows the saved toast, closes the screen and sets result code 0. Any other what is
		// logged and ignored, leaving the form open.
		public void handleMessage(Message msg) {
					Logs.i(msg.obj.toString());
					if (msg.what == 0) {
						Toast.makeText(AddEducationActivity.this, R.string.save_access,
								Toast.LENGTH_LONG).show();
						AddEducationActivity.this.finish();//关闭activity
						AddEducationActivity.this.setResult(0);
					}
						
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_education);
		// Any extra may be absent; the text fields then start empty, and the date extras are read
		// only in edit mode.
		strId=getIntent().getStringExtra("id");
		strSchoolName=getIntent().getStringExtra("schoolName");
		strEducation=getIntent().getStringExtra("education");
		strSpecialty=getIntent().getStringExtra("specialty");
		strStartDate=getIntent().getStringExtra("startDate");
		strEndDate=getIntent().getStringExtra("endDate");
		strContent=getIntent().getStringExtra("content");
		// InitViews must run before SetOnclick and before the back listener is set, because both
		// use the views it looks up.
		InitViews();
		SetOnclick();

		// Leaving through backBtn asks for confirmation first; only the positive button finishes
		// the screen, and cancel keeps the form as it is.
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDialog dialog = new CustomDialog.Builder(AddEducationActivity.this)
						.setMessage(AddEducationActivity.this.getResources().getString(R.string.enterExit))
						.setPositiveButton(
								AddEducationActivity.this.getResources().getString(R.string.confirm),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										AddEducationActivity.this.finish();
									}
								})
						.setNegativeButton(
								AddEducationActivity.this.getResources().getString(R.string.cancel),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			}
		});
	}

	private void InitViews() {
		String strFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		backBtn = (LinearLayout) findViewById(R.id.backBtn); //返回图标
		btnSave = (Button)findViewById(R.id.btn_save_education);
		et_school_name=(EditText)findViewById(R.id.et_school_name);
		et_school_name.setText(strSchoolName);
		et_eduContent=(EditText)findViewById(R.id.et_eduContent);
		et_eduContent.setText(strContent);
		et_specialty_name=(EditText)findViewById(R.id.et_specialty_name);
		et_specialty_name.setText(strSpecialty);
		txtDateEducationStart = (TextView)findViewById(R.id.tv_date_education_start);
		txtDateEducationEnd = (TextView)findViewById(R.id.tv_date_education_end);
		// Edit mode: the stored start and end milliseconds are formatted as yyyy-MM-dd in the
		// device time zone, the same pattern SaveData and Verification rely on. Edit mode
		// therefore needs both date extras as numeric strings for Long.parseLong.
		if(strId!=null && !"".equals(strId)){
			sd1 = sdf.format(new Date(Long.parseLong(strStartDate)));
			sd2 = sdf.format(new Date(Long.parseLong(strEndDate)));
			txtDateEducationStart.setText(sd1);
			txtDateEducationEnd.setText(sd2);
		}
		
		cb_edu1 = (CheckBox)findViewById(R.id.cb_edu1);
		cb_edu2 = (CheckBox)findViewById(R.id.cb_edu2);
		cb_edu3 = (CheckBox)findViewById(R.id.cb_edu3);
		cb_edu4 = (CheckBox)findViewById(R.id.cb_edu4);
		cb_edu5 = (CheckBox)findViewById(R.id.cb_edu5);
		cb_edu6 = (CheckBox)findViewById(R.id.cb_edu6);
		cb_edu7 = (CheckBox)findViewById(R.id.cb_edu7);
		cb_edu8 = (CheckBox)findViewById(R.id.cb_edu8);
		cb_edu9 = (CheckBox)findViewById(R.id.cb_edu9);
		cb_edu10 = (CheckBox)findViewById(R.id.cb_edu10);
		// Boxes 1 to 9 get ids "1" to "9" and the tenth box gets "0". Each box gets listener2
		// before any box is checked, so the checks below also update strEdu.
		CheckBoxVO model;
		for(int i=0;i<10;i++){
			model = new CheckBoxVO();
			switch(i){
			case 0:
				model.setId("1");
				model.setCheckBox(cb_edu1);
				break;
			case 1:
				model.setId("2");
				model.setCheckBox(cb_edu2);
				break;
			case 2:
				model.setId("3");
				model.setCheckBox(cb_edu3);
				break;
			case 3:
				model.setId("4");
				model.setCheckBox(cb_edu4);
				break;
			case 4:
				model.setId("5");
				model.setCheckBox(cb_edu5);
				break;
			case 5:
				model.setId("6");
				model.setCheckBox(cb_edu6);
				break;
			case 6:
				model.setId("7");
				model.setCheckBox(cb_edu7);
				break;
			case 7:
				model.setId("8");
				model.setCheckBox(cb_edu8);
				break;
			case 8:
				model.setId("9");
				model.setCheckBox(cb_edu9);
				break;
			case 9:
				model.setId("0");
				model.setCheckBox(cb_edu10);
				break;
			}
			model.getCheckBox().setOnCheckedChangeListener(listener2);
			eduList.add(model);
			// Runs on every pass, but only the first pass changes the box's state. That change
			// fires listener2 and makes level "1" the default, so strEdu is set even when no level
			// was passed in.
			cb_edu1.setChecked(true);
		}
		// Selects the box whose id equals strEducation; listener2 then unchecks cb_edu1 and sets
		// strEdu. Example: strEducation "0" checks cb_edu10, and strEdu becomes "0".
		for(int j=0;j<eduList.size();j++){
			model = eduList.get(j);
			if(model.getId().equals(strEducation)){
				model.getCheckBox().setChecked(true);
				break;
			}
		}
	}

	/**
	 * The date fields open pickers instead of taking typed text.
	 */
	private void SetOnclick() {
		btnSave.setOnClickListener(this);
		txtDateEducationStart.setOnClickListener(this);
		txtDateEducationEnd.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_save_education:
				// Saving requires autoLogin to succeed; otherwise the login screen opens and the
				// form keeps its contents. Verification must pass before SaveData, because
				// SaveData parses both date fields.
				if(GlobalApplication.getInstance().autoLogin()){
					if(Verification())
						SaveData();
				}else{
					startActivity(new Intent(this,UserCenterLoginActivity.class));
				}
				break;
			case R.id.tv_date_education_start:
				// The picker starts from sd1, which is the stored date in edit mode and null when
				// adding, and writes the chosen date into the start field.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, sd1);
				dateTimePicKDialog.dateTimePicKDialog(txtDateEducationStart);
				break;
			case R.id.tv_date_education_end:
				DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(this, sd2);
				dateTimePicKDialog2.dateTimePicKDialog(txtDateEducationEnd);
				break;
			default:
				break;
		}
	}

	private void SaveData() {
		String strFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		// The dates are read back from the fields in yyyy-MM-dd, the pattern used to fill them,
		// and sent as epoch milliseconds; Verification has already checked that both fields are
		// non-empty.
		Date sdate=null;
		Date edate = null;
		try {
			sdate = sdf.parse(txtDateEducationStart.getText().toString());
			edate = sdf.parse(txtDateEducationEnd.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Map<String, String> map = new HashMap<String, String>();
		// The request carries an id only when an existing entry was opened.
		if(strId!=null && !"".equals(strId))
			map.put("id", strId);
		map.put("schoolName", et_school_name.getText().toString());
		map.put("specialty", et_specialty_name.getText().toString());
		map.put("endDate", "" + edate.getTime());
		map.put("startDate", "" + sdate.getTime());
		map.put("education", strEdu);
		map.put("content", et_eduContent.getText().toString());
		// handler and the code 0 go with the request; handleMessage acts only on what == 0.
		HttpHelper.getInstance().getData("http://www.api-host.example/compass/user/SaveEdu", AddEducationActivity.this, handler, 0, true, map);
	}
	
	/**
	 * 校验学校名称和起止日期
	 */
	private Boolean Verification(){
		// Checks the school name, then the start date, then the end date, then their order. The
		// first failure shows a toast and returns false.
		String schoolName=et_school_name.getText().toString();
		if(schoolName==null || "".equals(schoolName.trim())){
			Toast.makeText(AddEducationActivity.this, R.string.resume_verify_school_name,
					Toast.LENGTH_LONG).show();
			return false;
		}else{
			String sdate=txtDateEducationStart.getText().toString();
			if(sdate==null || "".equals(sdate.trim())){
				Toast.makeText(AddEducationActivity.this, R.string.resume_verify_start_school,
						Toast.LENGTH_LONG).show();
				return false;
			}else{
				String edate=txtDateEducationEnd.getText().toString();
				if(edate==null || "".equals(edate.trim())){
					Toast.makeText(AddEducationActivity.this, R.string.resume_verify_end_school,
							Toast.LENGTH_LONG).show();
					return false;
				}else{
					// Both dates are yyyy-MM-dd text, so string comparison orders them by date.
					// Example: "2015-09-01" against "2019-07-01" gives a negative result and
					// passes; equal dates also pass.
					int i=sdate.compareTo(edate);
					if(i>0){
						Toast.makeText(AddEducationActivity.this, R.string.resume_verify_date_school_error,
								Toast.LENGTH_LONG).show();
						return false;
					}else
						return true;
				}
			}
		}
	}
	
	/**
	 * Makes the ten boxes act as a single-choice group: every box is unchecked, then the box that
	 * was turned on is checked again and its id is stored in strEdu. Unchecking a box leaves all
	 * boxes unchecked and strEdu unchanged.
	 */
	android.widget.CompoundButton.OnCheckedChangeListener listener2 = new android.widget.CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			CheckBoxVO model;
			for (int i = 0; i < eduList.size(); i++) {
				model = eduList.get(i);
				model.getCheckBox().setChecked(false);
			}
			if (buttonView.getId() == R.id.cb_edu1) {
				if (isChecked) {
					eduList.get(0).getCheckBox().setChecked(true);
					strEdu = "1";
				}
			} else if (buttonView.getId() == R.id.cb_edu2) {
				if (isChecked) {
					eduList.get(1).getCheckBox().setChecked(true);
					strEdu = "2";
				}
			} else if (buttonView.getId() == R.id.cb_edu3) {
				if (isChecked) {
					eduList.get(2).getCheckBox().setChecked(true);
					strEdu = "3";
				}
			} else if (buttonView.getId() == R.id.cb_edu4) {
				if (isChecked) {
					eduList.get(3).getCheckBox().setChecked(true);
					strEdu = "4";
				}
			} else if (buttonView.getId() == R.id.cb_edu5) {
				if (isChecked) {
					eduList.get(4).getCheckBox().setChecked(true);
					strEdu = "5";
				}
			} else if (buttonView.getId() == R.id.cb_edu6) {
				if (isChecked) {
					eduList.get(5).getCheckBox().setChecked(true);
					strEdu = "6";
				}
			} else if (buttonView.getId() == R.id.cb_edu7) {
				if (isChecked) {
					eduList.get(6).getCheckBox().setChecked(true);
					strEdu = "7";
				}
			} else if (buttonView.getId() == R.id.cb_edu8) {
				if (isChecked) {
					eduList.get(7).getCheckBox().setChecked(true);
					strEdu = "8";
				}
			} else if (buttonView.getId() == R.id.cb_edu9) {
				if (isChecked) {
					eduList.get(8).getCheckBox().setChecked(true);
					strEdu = "9";
				}
			} else if (buttonView.getId() == R.id.cb_edu10) {
				if (isChecked) {
					eduList.get(9).getCheckBox().setChecked(true);
					strEdu = "0";
				}
			}
		}
	};
	
	/**
	 * The back key shows the same confirm-to-exit dialog as backBtn. Every key, back included,
	 * returns false without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog dialog = new CustomDialog.Builder(this)
					.setMessage(getResources().getString(R.string.enterExit))
					.setPositiveButton(getResources().getString(R.string.confirm),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									AddEducationActivity.this.finish();
								}
							})
					.setNegativeButton(getResources().getString(R.string.cancel),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			dialog.show();
		}

		return false;
	}
}
