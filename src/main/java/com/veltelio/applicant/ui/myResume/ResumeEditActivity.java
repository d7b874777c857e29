/*
 * Resume editing hub that reads the resume id from the "id" extra and requests that resume's
 * section completion flags and three visibility settings. The what 0 reply sets the three switches
 * and marks each section as complete or incomplete. Toggling a switch sends just that one setting
 * back with the resume id. Tapping a section row opens its editor, and the preview button opens
 * the resume view with the same id.
 */
package com.veltelio.applicant.ui.myResume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeEditActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_preview;//预览按钮
	private Switch sw_info;//个人信息显示开关
	private Switch sw_photo;//照片显示开关
	private Switch sw_video;//视频显示开关
	private TextView personalState;//个人信息
	private TextView directionState;//意向
	private TextView descriptionState;//自我介绍
	private TextView workState;//工作经历
	private TextView educationState;//教育情况
	private TextView otherState;//其他状况
	private RelativeLayout layout_r_personinfo;//个人信息 点击后修改
	private RelativeLayout layout_r_your;//您的意向
	private RelativeLayout layout_r_self;//自我介绍
	private RelativeLayout layout_r_job;//工作经验
	private RelativeLayout layout_r_education;//教育情况
	private RelativeLayout layout_r_language;//语言
	
	private String resumeId ;//简历id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_edit);
		// Null when the launching intent has no "id" extra; this value is sent with every request
		// made here.
		resumeId = getIntent().getStringExtra("id");
		init();
		Listener();
		loadData();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try {
				// A reply of exactly "[]" leaves the switches and state labels as the layout set
				// them.
				if(!"[]".equals(msg.obj.toString())){
					JSONObject job = new JSONObject(msg.obj.toString());
					// optInt gives 0 for a missing key, so an absent flag counts as off, and a
					// section with no flag shows as incomplete. Because the switch listeners are
					// already attached, a setChecked here that changes a switch's state also
					// triggers save for that key.
					Boolean blBase = job.optInt("baseinfoHide") == 0 ? false :true;
					sw_info.setChecked(blBase);
					Boolean blImg = job.optInt("imgHide") == 0 ? false :true;
					sw_photo.setChecked(blImg);
					Boolean blVideo= job.optInt("videoHide") == 0 ? false :true;
					sw_video.setChecked(blVideo);
					
					// For each section, 0 shows no_complete in color F2 and any other value shows
					// complete in T2. For example, {"info":1,"exp":0} marks the personal row
					// complete and the work row incomplete.
					personalState.setText(job.optInt("info") == 0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					personalState.setTextColor(job.optInt("info") == 0 ? getResources().getColor(R.color.F2) : getResources().getColor(R.color.T2));
					
					directionState.setText(job.optInt("intention") == 0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					directionState.setTextColor(job.optInt("intention") == 0 ? getResources().getColor(R.color.F2) : getResources().getColor(R.color.T2));
					
					descriptionState.setText(job.optInt("selfIntroduction") == 0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					descriptionState.setTextColor(job.optInt("selfIntroduction") == 0 ? getResources().getColor(R.color.F2) : getResources().getColor(R.color.T2));
					
					workState.setText(job.optInt("exp") == 0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					workState.setTextColor(job.optInt("exp") == 0 ? getResources().getColor(R.color.F2) : getResources().getColor(R.color.T2));
					
					educationState.setText(job.optInt("edu") == 0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					educationState.setTextColor(job.optInt("edu") == 0 ? getResources().getColor(R.color.F2) : getResources().getColor(R.color.T2));
					
					// The otherState label reports the "language" flag.
					otherState.setText(job.optInt("language") == 0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					otherState.setTextColor(job.optInt("language") == 0 ? getResources().getColor(R.color.F2) : getResources().getColor(R.color.T2));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void initViews() {
		btn_preview = (Button) findViewById(R.id.btn_preview);
		sw_info = (Switch) findViewById(R.id.sw_info);
		sw_photo = (Switch) findViewById(R.id.sw_photo);
		sw_video = (Switch) findViewById(R.id.sw_video);
		otherState = (TextView) findViewById(R.id.otherState);
		personalState = (TextView) findViewById(R.id.personalState);
		directionState = (TextView) findViewById(R.id.directionState);
		descriptionState = (TextView) findViewById(R.id.descriptionState);
		workState = (TextView) findViewById(R.id.workState);
		educationState = (TextView) findViewById(R.id.educationState);
		layout_r_personinfo = (RelativeLayout) findViewById(R.id.layout_r_personinfo);
		layout_r_your = (RelativeLayout) findViewById(R.id.layout_r_your);
		layout_r_self = (RelativeLayout) findViewById(R.id.layout_r_self);
		layout_r_job = (RelativeLayout) findViewById(R.id.layout_r_job);
		layout_r_education = (RelativeLayout) findViewById(R.id.layout_r_education);
		layout_r_language = (RelativeLayout) findViewById(R.id.layout_r_language);
		
		//监听个人信息是否显示按钮
		sw_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					save("baseinfoHide","1");
				}else {
					save("baseinfoHide", "0");
				}
			}
		});
		//监听照片是否显示按钮
		sw_photo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					save("imgHide","1");
				}else {
					save("imgHide", "0");
				}
			}
		});
		//监听视频是否显示按钮
		sw_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					save("videoHide","1");
				}else {
					save("videoHide", "0");
				}
			}
		});
	}
	
	@Override
	protected void initObj() {
		
	}
	/**
	 * 给控件添加监听作用
	 */
	private void Listener() {
		// The six rows and the preview button all go to onClick, which tells them apart by view
		// id.
		btn_preview.setOnClickListener(this);
		layout_r_personinfo.setOnClickListener(this);
		layout_r_your.setOnClickListener(this);
		layout_r_self.setOnClickListener(this);
		layout_r_job.setOnClickListener(this);
		layout_r_education.setOnClickListener(this);
		layout_r_language.setOnClickListener(this);
	}
	/**
	 * 加载数据
	 * 获取相关开关是否打开 和各个模块的填写情况
	 */
	private void loadData() {
		// The id is the only parameter used to fetch the page data.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", resumeId);
		HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/resumeeditpage", this, handler, 0, true, map);
	}
	/**
	 * 隐藏/显示按钮点击保存
	 */
	private void save (String key,String value) {
		// Each call sends the resume id plus a single key and value, so each switch is saved on
		// its own.
		Map<String, String>map = new HashMap<String, String>();
		map.put("id", resumeId);
		map.put(key, value);
		HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/hideresume",this ,handler, 1, true, map);
	}

	@Override
	public void onClick(View v) {
		// Used only by the preview case, the only one that passes the resume id on.
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_r_personinfo://个人信息
			// The section editors are started with no extras.
			startActivity(new Intent(this, ResumePersonInfo.class));
			break;
		case R.id.layout_r_your://您的意向
			startActivity(new Intent(this, ResumeYourIntention.class));
			break;
		case R.id.layout_r_self://自我介绍
			startActivity(new Intent(this, SelfIntroduceActivity.class));
			break;
		case R.id.layout_r_job://工作经验
			startActivity(new Intent(this, JobExperienceActivity.class));
			break;
		case R.id.layout_r_education://教育情况
			startActivity(new Intent(this, EducationActivity.class));
			break;
		case R.id.layout_r_language://语言与技能
			startActivity(new Intent(this, LanguageActivity.class));
			break;
		case R.id.btn_preview://点击预览简历
			intent = new Intent(this, ResumeInfoActivity.class);
			intent.putExtra("id", resumeId);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

}
