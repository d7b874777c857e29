/*
 * Shows and edits the user's job-seeking intention as a form. On creation it requests the saved
 * intention from the server (message what 0), and the handler parses the reply into a
 * ResumeBaseIntentModel and fills the form from it. The user toggles special-status tags, ticks
 * work-nature boxes, and picks industry, job type and city in picker activities (request codes
 * 100, 200 and 300). The user also drags a 21-tick salary range bar and a 0–12 month seek bar.
 * Save turns the form into comma-separated code lists and posts them (what 1); on success the
 * handler shows a toast, finishes, and may open SelfIntroduceActivity.
 */
package com.veltelio.applicant.ui.myResume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.PositionNatureModel;
import com.veltelio.applicant.dbModel.ResumeBaseIntentModel;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.jobaddress.JobAddressActivity;
import com.veltelio.applicant.widget.jobtype.JobTypeActivity;
import com.veltelio.applicant.widget.professiontype.ProfessionTypeActivity;
import com.veltelio.applicant.widget.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("ResourceAsColor")
public class ResumeYourIntention extends Activity implements View.OnClickListener {

	private TextView tv_profession_type, tv_job_address, tv_date_begin,
			tv_position_type;  //期望从事行业,期望工作地点,入职时间,期望从事职位

	/**
	 * Special-status tags shown as toggle chips; each is paired with the bl_ flag of the same
	 * suffix, which holds whether it is selected.
	 */
	private TextView tv_disable, tv_blind, tv_deaf, tv_deformity, tv_brain,
			tv_limb, tv_gravidity, tv_retire;

	/**
	 * Filled in InitView with PositionNatureModel entries that pair ids "0" to "3" with cb_all2 to
	 * cb_all5.
	 */
	private List<PositionNatureModel> positionList = new ArrayList<PositionNatureModel>();
	/**
	 * Rebuilt from the checkboxes on every Save and sent as the "property" parameter.
	 */
	private String checkedWorkPro = "";
	private Button btn_save, btn_save_next; // 保存 , 保存并生成简历
	private RangeBar salary;
	private TextView salary_begin;
	private TextView salary_end;
	/**
	 * Months until the user can start; updated by the seek bar listener and sent as "arrivalTime".
	 */
	private int months;
	private SeekBar rb_date;
	private CheckBox cb_all2, cb_all3, cb_all4, cb_all5, cb_all6;
	/**
	 * True means the tag is selected. Save turns the flags into codes 1 to 8, and SetIntentionVO
	 * sets them back from the server codes.
	 */
	private Boolean bl_disable = false, bl_blind = false, bl_deaf = false,
			bl_deformity = false, bl_brain = false, bl_limb = false,
			bl_gravidity = false, bl_retire = false;
	private LinearLayout backBtn;
	/**
	 * One Intent reused for all three picker launches; only its target class and extras change per
	 * click.
	 */
	private Intent intent_ = new Intent();
	private Bundle bundle_ = new Bundle();
	/**
	 * Set only by the save-and-next button; the handler reads it after a successful save to decide
	 * whether to open the next resume step.
	 */
	private Boolean nextFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_intention);
		// InitView must run first because SetListener and setDoubleRangle use the views it looks
		// up.
		InitView();
		SetListener();
		setDoubleRangle(salary);
		
		// 进入页面获取已保存的求职意向
		Map<String, String> map = new HashMap<String, String>();
		// Loads the stored intention with no parameters; the reply arrives in handler as what 0
		// and drives SetIntentionVO.
		HttpHelper.getInstance().getData(
				"http://jobs.example/compass/user/ViewIntention?", this, handler,
				0, true, map);
	}

	/**
	 * Only logs when a fragment is attached; no form state is touched.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		Logs.w("save");
	}

	/**
	 * 根据服务器返回的求职意向填充工作性质、特殊情况、从事行业、从事职务、工作城市、月薪范围和到岗时间
	 */
	private void SetIntentionVO(ResumeBaseIntentModel resumeBaseIntentModel)
			throws JSONException {
		// property is a comma list of work-nature codes "0" to "4", one per checkbox; "0,2" checks
		// cb_all2 and cb_all4. Unknown codes are ignored, and boxes are only ever checked here,
		// never cleared.
		String[] split = resumeBaseIntentModel.getProperty().split(",");

		for (int i = 0; i < split.length; i++) {
			if ("0".equals(split[i])) {
				cb_all2.setChecked(true);
			} else if ("1".equals(split[i])) {
				cb_all3.setChecked(true);
			} else if ("2".equals(split[i])) {
				cb_all4.setChecked(true);
			} else if ("3".equals(split[i])) {
				cb_all5.setChecked(true);
			} else if ("4".equals(split[i])) {
				cb_all6.setChecked(true);
			}
		}

		// applyIntention uses codes 1 to 8, with 7 for retire and 8 for gravidity, the same codes
		// Save emits. For example, "2,6" selects the blind and limb tags and sets their flags.
		String[] split2 = resumeBaseIntentModel.getApplyIntention().split(",");
		for (int i = 0; i < split2.length; i++) {
			String no = split2[i];
			if ("1".equals(no)) {
				// 困难残疾，需要变色
				tv_disable.setTextColor(getResources().getColor(R.color.white));
				tv_disable.setBackgroundResource(R.drawable.resume_marking_select);
				bl_disable = true;
			} else if ("2".equals(no)) {
				// 盲 ，需要变色
				tv_blind.setTextColor(getResources().getColor(R.color.white));
				tv_blind.setBackgroundResource(R.drawable.resume_marking_select);
				bl_blind = true;
			} else if ("3".equals(no)) {
				// 聋哑，需要变色
				tv_deaf.setTextColor(getResources().getColor(R.color.white));
				tv_deaf.setBackgroundResource(R.drawable.resume_marking_select);
				bl_deaf = true;
			} else if ("4".equals(no)) {
				tv_deformity
						.setTextColor(getResources().getColor(R.color.white));
				tv_deformity.setBackgroundResource(R.drawable.resume_marking_select);
				bl_deformity = true;
			} else if ("5".equals(no)) {
				// 智力残疾，需要变色
				tv_brain.setTextColor(getResources().getColor(R.color.white));
				tv_brain.setBackgroundResource(R.drawable.resume_marking_select);
				bl_brain = true;
			} else if ("6".equals(no)) {
				// 肢体残疾，需要变色
				tv_limb = (TextView) findViewById(R.id.tv_limb);
				tv_limb.setTextColor(getResources().getColor(R.color.white));
				tv_limb.setBackgroundResource(R.drawable.resume_marking_select);
				bl_limb = true;
			} else if ("8".equals(no)) {
				// 怀孕，需要变色
				tv_gravidity
						.setTextColor(getResources().getColor(R.color.white));
				tv_gravidity.setBackgroundResource(R.drawable.resume_marking_select);
				bl_gravidity = true;
			} else if ("7".equals(no)) {
				// 退役，需要变色
				tv_retire.setTextColor(getResources().getColor(R.color.white));
				tv_retire.setBackgroundResource(R.drawable.resume_marking_select);
				bl_retire = true;
			}
		}

		// The ids are kept in fields so the pickers open with them preselected and Save sends them
		// back unchanged. The text views only show names looked up through WriteAndReadSdk.
		mSelectAddressId = resumeBaseIntentModel.getCity(); // 工作地点的id
		String strCity = WriteAndReadSdk.getStrAdrress(mSelectAddressId, this);
		tv_job_address.setText(strCity);

		mSelectProTypeId = resumeBaseIntentModel.getTradeTypeIds(); // 从事行业的id
		String ProfessionType = WriteAndReadSdk.getProfessionType(mSelectProTypeId, this);
		tv_profession_type.setText(ProfessionType);

		mSelectJobTypeId = resumeBaseIntentModel.getJobTypeIds(); // 从事职务的id

		String strJobType = WriteAndReadSdk.getStrJobType(mSelectJobTypeId,
				this);
		tv_position_type.setText(strJobType);

		// Stored salary amounts are turned back into tick indices; a begin of 5000 and an end of
		// 12000 put the thumbs on ticks 5 and 11.
		salary.setThumbIndices(
				getSalaryIndex(resumeBaseIntentModel.getSalaryBegin()),
				getSalaryIndex(resumeBaseIntentModel.getSalaryEnd()));   // 设置范围

		// Changing the progress fires the seek bar listener, which updates months and the month
		// label to match.
		rb_date.setProgress(resumeBaseIntentModel.getArrivalTime());
	}

	/**
	 * Inverse of the index-to-amount table in setDoubleRangle. Only exact amounts match, so any
	 * other value, such as 11000, gives index 0, the leftmost tick.
	 */
	private int getSalaryIndex(int salary) {
		int index = 0;
		if (salary == 1000) {
			index = 1;
		} else if (salary == 2000) {
			index = 2;
		} else if (salary == 3000) {
			index = 3;
		} else if (salary == 4000) {
			index = 4;
		} else if (salary == 5000) {
			index = 5;
		} else if (salary == 6000) {
			index = 6;
		} else if (salary == 7000) {
			index = 7;
		} else if (salary == 8000) {
			index = 8;
		} else if (salary == 9000) {
			index = 9;
		} else if (salary == 10000) {
			index = 10;
		} else if (salary == 12000) {
			index = 11;
		} else if (salary == 15000) {
			index = 12;
		} else if (salary == 18000) {
			index = 13;
		} else if (salary == 20000) {
			index = 14;
		} else if (salary == 25000) {
			index = 15;
		} else if (salary == 30000) {
			index = 16;
		} else if (salary == 40000) {
			index = 17;
		} else if (salary == 50000) {
			index = 18;
		} else if (salary == 100000) {
			index = 19;
		} else if (salary == 200000) {
			index = 20;
		}
		return index;
	}

	/**
	 * Looks up every view, sets starting values and wires the seek bar, the back button and the
	 * three picker text views.
	 */
	private void InitView() {
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save_next = (Button) findViewById(R.id.btn_save_next);
		cb_all2 = (CheckBox) findViewById(R.id.cb_all2);
		cb_all3 = (CheckBox) findViewById(R.id.cb_all3);
		cb_all4 = (CheckBox) findViewById(R.id.cb_all4);
		cb_all5 = (CheckBox) findViewById(R.id.cb_all5);
		cb_all6 = (CheckBox) findViewById(R.id.cb_all6);
		tv_job_address = (TextView) findViewById(R.id.tv_job_address);
		tv_profession_type = (TextView) findViewById(R.id.tv_profession_type);
		tv_position_type = (TextView) findViewById(R.id.tv_position_type);

		tv_job_address.setOnClickListener(this);
		tv_profession_type.setOnClickListener(this);
		tv_position_type.setOnClickListener(this);

		salary = (RangeBar) findViewById(R.id.salary);
		rb_date = (SeekBar) findViewById(R.id.rb_date);
		salary_begin = (TextView) findViewById(R.id.salary_begin);
		salary_end = (TextView) findViewById(R.id.salary_end);
		tv_date_begin = (TextView) findViewById(R.id.tv_date_begin);

		tv_disable = (TextView) findViewById(R.id.tv_disable);
		tv_blind = (TextView) findViewById(R.id.tv_blind);
		tv_deaf = (TextView) findViewById(R.id.tv_deaf);
		tv_deformity = (TextView) findViewById(R.id.tv_deformity);
		tv_brain = (TextView) findViewById(R.id.tv_brain);
		tv_limb = (TextView) findViewById(R.id.tv_limb);
		tv_gravidity = (TextView) findViewById(R.id.tv_gravidity);
		tv_retire = (TextView) findViewById(R.id.tv_retire);

		cb_all2.setChecked(false);

		// The salary labels read "0" until the range bar listener reports thumb positions. Save
		// sends these label texts as the salary.
		salary_begin.setText("0");
		salary_end.setText("0");

		// Limits the arrival time to 0 to 12 months.
		rb_date.setMax(12);

		rb_date.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar barWeightSeek, int progress,
					boolean fromUser) {
				// Also fires for programmatic setProgress calls, so a loaded arrival time reaches
				// months without a user touch.
				months = progress;
				tv_date_begin.setText(progress + " "
						+ getResources().getString(R.string.base_month));
			}
		});

		// Same confirm-before-exit dialog as the hardware back key in onKeyDown; only the confirm
		// button finishes the activity.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CustomDialog dialog = new CustomDialog.Builder(
						ResumeYourIntention.this)
						.setMessage(
								getResources().getString(R.string.enterExit))
						.setPositiveButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
										ResumeYourIntention.this.finish();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			}
		});
		// Runs for i from 0 to 3, adding one model per pass in id order.
		for (int i = 0; i < 4; i++) {
			PositionNatureModel model = new PositionNatureModel();
			switch (i) {
			case 0:
				model.setId("0");
				model.setCheckBox(cb_all2);
				break;
			case 1:
				model.setId("1");
				model.setCheckBox(cb_all3);
				break;
			case 2:
				model.setId("2");
				model.setCheckBox(cb_all4);
				break;
			case 3:
				model.setId("3");
				model.setCheckBox(cb_all5);
				break;
			case 4:
				model.setId("4");
				model.setCheckBox(cb_all6);
				break;
			}
			positionList.add(model);
		}
	}

	/**
	 * Routes the save buttons and all eight tag views to onClick in this class.
	 */
	private void SetListener() {
		btn_save.setOnClickListener(this);
		btn_save_next.setOnClickListener(this);

		tv_disable.setOnClickListener(this);
		tv_blind.setOnClickListener(this);
		tv_deaf.setOnClickListener(this);
		tv_deformity.setOnClickListener(this);
		tv_brain.setOnClickListener(this);
		tv_limb.setOnClickListener(this);
		tv_gravidity.setOnClickListener(this);
		tv_retire.setOnClickListener(this);
	}

	/**
	 * Pickers must return a result code equal to their request code. A zero request or result
	 * code, or any mismatch, is ignored without changing the selection.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 检测是否返回了数据
		if (requestCode == 0 || resultCode == 0
				|| requestCode != resultCode)
			return;

		// The profession and job pickers return their data in a bundle under "type", and the
		// address picker under "address". Both the display name and the id are stored, but only
		// the id is sent on save.
		if (requestCode == 100 && data != null) {
			Bundle bundle = data.getBundleExtra("type");
			// 获取返回的数据
			mSelectProType = bundle.getString("PROFESSIONTYPENAME");
			mSelectProTypeId = bundle.getString("professionTypeId");
			tv_profession_type.setText(mSelectProType);

		} else if (requestCode == 200 && data != null) {
			Bundle bundle = data.getBundleExtra("type");
			// 获取返回的数据
			mSelectJobType = bundle.getString("JobTypeName");
			mSelectJobTypeId = bundle.getString("JobTypeId");
			tv_position_type.setText(mSelectJobType);
		} else if (requestCode == 300 && data != null) {
			Bundle bundle = data.getBundleExtra("address");
			// 获取返回的数据
			mSelectAddress = bundle.getString("JobAddressName");
			mSelectAddressId = bundle.getString("JobAddressId");
			tv_job_address.setText(mSelectAddress);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_profession_type:
			intent_.setClass(ResumeYourIntention.this,
					ProfessionTypeActivity.class);
			// A fresh bundle per launch. "SelectNum" caps the picker at five choices, and "ids"
			// passes the current selection, which is null before anything is chosen or loaded.
			bundle_ = new Bundle();
			String str_proftitle = getString(R.string.search_trade);
			bundle_.putString("str_proftitle", str_proftitle);
			// 设置最多能选择几个
			bundle_.putString("SelectNum", "5");
			bundle_.putString("ids", mSelectProTypeId);
			intent_.putExtras(bundle_);
			startActivityForResult(intent_, 100);
			break;
		case R.id.tv_position_type:
			intent_.setClass(ResumeYourIntention.this, JobTypeActivity.class);
			bundle_ = new Bundle();
			String str_typeftitle = getString(R.string.search_position);
			bundle_.putString("str_proftitle", str_typeftitle);
			// 设置最多能选择几个
			bundle_.putString("SelectNum", "5");
			bundle_.putString("ids", mSelectJobTypeId);
			intent_.putExtras(bundle_);
			startActivityForResult(intent_, 200);
			break;
		case R.id.tv_job_address:
			intent_.setClass(ResumeYourIntention.this, JobAddressActivity.class);
			bundle_ = new Bundle();
			String str_addftitle = getString(R.string.search_place);
			bundle_.putString("str_proftitle", str_addftitle);
			// 设置最多能选择几个
			bundle_.putString("SelectNum", "5");
			bundle_.putString("ids", mSelectAddressId);
			intent_.putExtras(bundle_);
			startActivityForResult(intent_, 300);
			break;

		case R.id.btn_save_next:
			// A save needs a logged-in user; otherwise the login screen opens and nothing is
			// validated or sent.
			if (GlobalApplication.getInstance().autoLogin()) {
				if (Verification()) {
					// Set only after validation passes, so a failed check leaves the flag
					// unchanged.
					nextFlag = true;
					Save();
				}
			} else {
				startActivity(new Intent(ResumeYourIntention.this,
						UserCenterLoginActivity.class));
			}
			break;

		case R.id.btn_save:
			if (GlobalApplication.getInstance().autoLogin()) {
				if (Verification()) {
					Save();
				}
			} else {
				startActivity(new Intent(ResumeYourIntention.this,
						UserCenterLoginActivity.class));
			}
			break;

		// Each tag case flips its flag and swaps the text colour and background between the
		// selected and plain styles, keeping the look in step with the flag Save reads.
		case R.id.tv_disable:
			if (bl_disable) {
				tv_disable.setTextColor(getResources().getColor(R.color.F2));
				tv_disable.setBackgroundResource(R.drawable.resume_marking);
				bl_disable = false;
			} else {
				tv_disable.setTextColor(getResources().getColor(R.color.white));
				tv_disable
						.setBackgroundResource(R.drawable.resume_marking_select);
				bl_disable = true;
			}
			break;

		case R.id.tv_blind:
			if (bl_blind) {
				tv_blind.setTextColor(getResources().getColor(R.color.F2));
				tv_blind.setBackgroundResource(R.drawable.resume_marking);
				bl_blind = false;
			} else {
				tv_blind.setTextColor(getResources().getColor(R.color.white));
				tv_blind.setBackgroundResource(R.drawable.resume_marking_select);
				bl_blind = true;
			}
			break;

		case R.id.tv_deaf:
			if (bl_deaf) {
				tv_deaf.setTextColor(getResources().getColor(R.color.F2));
				tv_deaf.setBackgroundResource(R.drawable.resume_marking);
				bl_deaf = false;
			} else {
				tv_deaf.setTextColor(getResources().getColor(R.color.white));
				tv_deaf.setBackgroundResource(R.drawable.resume_marking_select);
				bl_deaf = true;
			}
			break;

		case R.id.tv_deformity:
			if (bl_deformity) {
				tv_deformity.setTextColor(getResources().getColor(R.color.F2));
				tv_deformity.setBackgroundResource(R.drawable.resume_marking);
				bl_deformity = false;
			} else {
				tv_deformity
						.setTextColor(getResources().getColor(R.color.white));
				tv_deformity
						.setBackgroundResource(R.drawable.resume_marking_select);
				bl_deformity = true;
			}
			break;

		case R.id.tv_brain:
			if (bl_brain) {
				tv_brain.setTextColor(getResources().getColor(R.color.F2));
				tv_brain.setBackgroundResource(R.drawable.resume_marking);
				bl_brain = false;
			} else {
				tv_brain.setTextColor(getResources().getColor(R.color.white));
				tv_brain.setBackgroundResource(R.drawable.resume_marking_select);
				bl_brain = true;
			}
			break;

		case R.id.tv_limb:
			if (bl_limb) {
				tv_limb.setTextColor(getResources().getColor(R.color.F2));
				tv_limb.setBackgroundResource(R.drawable.resume_marking);
				bl_limb = false;
			} else {
				tv_limb.setTextColor(getResources().getColor(R.color.white));
				tv_limb.setBackgroundResource(R.drawable.resume_marking_select);
				bl_limb = true;
			}
			break;

		case R.id.tv_retire:
			if (bl_retire) {
				tv_retire.setTextColor(getResources().getColor(R.color.F2));
				tv_retire.setBackgroundResource(R.drawable.resume_marking);
				bl_retire = false;
			} else {
				tv_retire.setTextColor(getResources().getColor(R.color.white));
				tv_retire.setBackgroundResource(R.drawable.resume_marking_select);
				bl_retire = true;
			}
			break;

		case R.id.tv_gravidity:
			if (bl_gravidity) {
				tv_gravidity.setTextColor(getResources().getColor(R.color.F2));
				tv_gravidity.setBackgroundResource(R.drawable.resume_marking);
				bl_gravidity = false;
			} else {
				tv_gravidity
						.setTextColor(getResources().getColor(R.color.white));
				tv_gravidity
						.setBackgroundResource(R.drawable.resume_marking_select);
				bl_gravidity = true;
			}
			break;
		}
	}

	/**
	 * Receives both network replies: what 0 is the loaded intention, and what 1 is a successful
	 * save. msg.obj is logged through toString before the branch.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Logs.i(msg.obj.toString());
			if (msg.what == 0) {
				try {
					// The parsed model is kept in a field so the salary range listener can write
					// thumb indices into it afterwards.
					model = GsonUtil.fromJson(msg.obj.toString(),
							ResumeBaseIntentModel.class);
					SetIntentionVO(model);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				Toast.makeText(ResumeYourIntention.this,
						R.string.save_access, Toast.LENGTH_LONG).show();
				// Result code 5 tells the calling screen that the intention was saved.
				ResumeYourIntention.this.setResult(5);
				ResumeYourIntention.this.finish();
				// Opens the self-introduction step only when the save came from the save-and-next
				// button.
				if (nextFlag) {
					Intent intentNext = new Intent(ResumeYourIntention.this,
							SelfIntroduceActivity.class);
					startActivity(intentNext);
				}
			}
		}
	};

	/**
	 * Null until the load reply is parsed; the range bar listener checks for this before writing
	 * into it.
	 */
	private ResumeBaseIntentModel model;

	/**
	 * Sets up 21 ticks, indices 0 to 20, matching the amount tables in the listener and in
	 * getSalaryIndex.
	 */
	private void setDoubleRangle(RangeBar bar) {
		bar.setTickCount(21);
		bar.setTickHeight(0);
		bar.setConnectingLineWeight(2);
		bar.setConnectingLineColor(0xff3d81fc);
		bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar,
					int leftThumbIndex, int rightThumbIndex) {

				int leftIndexFlag = 0;
				int rightIndexFlag = 0;

				// Maps each thumb index to a monthly amount. Steps are 1000 up to 10000, then
				// 12000, 15000, 18000, 20000, 25000, 30000, 40000, 50000, 100000 and 200000. Left
				// 3 and right 12 give the labels "3000" and "15000".
				switch (leftThumbIndex) {
				case 0:
					leftIndexFlag = 0;
					break;
				case 1:
					leftIndexFlag = 1000;
					break;
				case 2:
					leftIndexFlag = 2000;
					break;
				case 3:
					leftIndexFlag = 3000;
					break;
				case 4:
					leftIndexFlag = 4000;
					break;
				case 5:
					leftIndexFlag = 5000;
					break;
				case 6:
					leftIndexFlag = 6000;
					break;
				case 7:
					leftIndexFlag = 7000;
					break;
				case 8:
					leftIndexFlag = 8000;
					break;
				case 9:
					leftIndexFlag = 9000;
					break;
				case 10:
					leftIndexFlag = 10000;
					break;
				case 11:
					leftIndexFlag = 12000;
					break;
				case 12:
					leftIndexFlag = 15000;
					break;
				case 13:
					leftIndexFlag = 18000;
					break;
				case 14:
					leftIndexFlag = 20000;
					break;
				case 15:
					leftIndexFlag = 25000;
					break;
				case 16:
					leftIndexFlag = 30000;
					break;
				case 17:
					leftIndexFlag = 40000;
					break;
				case 18:
					leftIndexFlag = 50000;
					break;
				case 19:
					leftIndexFlag = 100000;
					break;
				case 20:
					leftIndexFlag = 200000;
					break;
				}

				switch (rightThumbIndex) {
				case 0:
					rightIndexFlag = 0;
					break;
				case 1:
					rightIndexFlag = 1000;
					break;
				case 2:
					rightIndexFlag = 2000;
					break;
				case 3:
					rightIndexFlag = 3000;
					break;
				case 4:
					rightIndexFlag = 4000;
					break;
				case 5:
					rightIndexFlag = 5000;
					break;
				case 6:
					rightIndexFlag = 6000;
					break;
				case 7:
					rightIndexFlag = 7000;
					break;
				case 8:
					rightIndexFlag = 8000;
					break;
				case 9:
					rightIndexFlag = 9000;
					break;
				case 10:
					rightIndexFlag = 10000;
					break;
				case 11:
					rightIndexFlag = 12000;
					break;
				case 12:
					rightIndexFlag = 15000;
					break;
				case 13:
					rightIndexFlag = 18000;
					break;
				case 14:
					rightIndexFlag = 20000;
					break;
				case 15:
					rightIndexFlag = 25000;
					break;
				case 16:
					rightIndexFlag = 30000;
					break;
				case 17:
					rightIndexFlag = 40000;
					break;
				case 18:
					rightIndexFlag = 50000;
					break;
				case 19:
					rightIndexFlag = 100000;
					break;
				case 20:
					rightIndexFlag = 200000;
					break;
				}
				salary_begin.setText(leftIndexFlag + "");
				salary_end.setText(rightIndexFlag + "");

				// 服务器数据返回前 model 尚未创建
				if (model != null) {
					// The model stores tick indices here, while Save sends amounts taken from the
					// labels.
					model.setSalaryBegin(leftThumbIndex);
					model.setSalaryEnd(rightThumbIndex);
				}
			}
		});
	}

	/**
	 * Builds the request from current view state, not from model. Each selected tag appends its
	 * code and a comma, in the order 1 to 8. With disable and limb selected this gives "1,6,",
	 * which is trimmed to "1,6"; with no tag selected "0" is sent.
	 */
	private void Save() {
		// 获取目前状态
		String strProperty = "";
		String PropertyId = "";
		if (bl_disable) {
			PropertyId = "1,";
		}
		if (bl_blind) {
			PropertyId = PropertyId + "2,";
		}
		if (bl_deaf) {
			PropertyId = PropertyId + "3,";
		}
		if (bl_deformity) {
			PropertyId = PropertyId + "4,";
		}
		if (bl_brain) {
			PropertyId = PropertyId + "5,";
		}
		if (bl_limb) {
			PropertyId = PropertyId + "6,";
		}
		if (bl_retire) {
			PropertyId = PropertyId + "7,";
		}
		if (bl_gravidity) {
			PropertyId = PropertyId + "8,";
		}
		if (PropertyId.length() == 0) {
			strProperty = "0";
		} else {
			strProperty = PropertyId.substring(0, PropertyId.length() - 1);
		}

		// 工作性质-----判断是否选择了兼职等
		checkedWorkPro = "";
		if (cb_all2.isChecked()) {
			checkedWorkPro = checkedWorkPro + "0,";
		}
		if (cb_all3.isChecked()) {
			checkedWorkPro = checkedWorkPro + "1,";
		}
		if (cb_all4.isChecked()) {
			checkedWorkPro = checkedWorkPro + "2,";
		}
		if (cb_all5.isChecked()) {
			checkedWorkPro = checkedWorkPro + "3,";
		}
		if (cb_all6.isChecked()) {
			checkedWorkPro = checkedWorkPro + "4,";
		}
		if (checkedWorkPro.length() != 0) {
			checkedWorkPro = checkedWorkPro.substring(0,
					checkedWorkPro.length() - 1);
		}

		// Unset picker ids are sent as empty strings. Salary comes from the label texts and the
		// arrival time from months.
		Map<String, String> map = new HashMap<String, String>();
		map.put("applyIntention", strProperty);
		map.put("property", checkedWorkPro == null ? "" : checkedWorkPro);
		map.put("tradeTypeIds", mSelectProTypeId == null ? "" : mSelectProTypeId);
		map.put("jobTypeIds", mSelectJobTypeId == null ? "" : mSelectJobTypeId);
		map.put("city", mSelectAddressId == null ? "" : mSelectAddressId);
		map.put("salaryBegin", salary_begin.getText().toString());
		map.put("salaryEnd", salary_end.getText().toString());
		map.put("arrivalTime", months + "");

		// Sent as what 1; the handler treats that reply as success and closes the screen.
		HttpHelper.getInstance().getData(
				"http://jobs.example/compass/user/SaveIntention?", this, handler,
				1, true, map);
	}

	/**
	 * Written by onActivityResult and, for the ids, by SetIntentionVO. The names are only shown,
	 * and the ids are passed to the pickers and sent by Save.
	 */
	private String mSelectProType;
	private String mSelectProTypeId;
	private String mSelectJobType;
	private String mSelectJobTypeId;
	private String mSelectAddress;
	private String mSelectAddressId;

	/**
	 * Checks the job type, then the industry, then the work address, stopping at the first empty
	 * or blank one with its own toast. Only the displayed texts are checked, not the stored ids.
	 */
	private Boolean Verification() {
		Boolean flag = true;
		// 是否选择了职位
		String sJobType = tv_position_type.getText().toString();
		if (sJobType == null || "".equals(sJobType.trim())) {
			flag = false;
			Toast.makeText(ResumeYourIntention.this,
					R.string.resume_verify_pro, Toast.LENGTH_LONG).show();
		} else {
			// 期望从事行业
			String sProType = tv_profession_type.getText().toString();
			if (sProType == null || "".equals(sProType.trim())) {
				flag = false;
				Toast.makeText(ResumeYourIntention.this,
						R.string.resume_verify_job, Toast.LENGTH_LONG).show();
			} else {
				// 期望工作地
				String sWorkAddress = tv_job_address.getText().toString();
				if (sWorkAddress == null || "".equals(sWorkAddress.trim())) {
					flag = false;
					Toast.makeText(ResumeYourIntention.this,
							R.string.resume_verify_address, Toast.LENGTH_LONG).show();
				}
			}
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the same exit confirmation as the back button. The method returns
		// false for every key, the back key included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog dialog = new CustomDialog.Builder(
					ResumeYourIntention.this)
					.setMessage(getResources().getString(R.string.enterExit))
					.setPositiveButton(
							getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
									ResumeYourIntention.this.finish();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			dialog.show();
		}
		return false;
	}
}
