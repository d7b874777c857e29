/*
 * Shows the signed-in user's resume dashboard: a completion summary for each resume section and,
 * on a second ViewFlipper page, the open and full resumes with their default flags. onCreateView
 * binds views and listeners, then calls loadData, whose type-0 request comes back to handleMessage
 * as code 0; that case chains the type-1 list request (code 1), so the summary and the list are
 * fetched together. Clicks send further requests (codes 2, 3, 4, 6) through the same Handler or
 * start editor activities with request code 5. onActivityResult, onHiddenChanged and the
 * MainActivity callback all reload through loadData, and most actions first check autoLogin and
 * the completion flags cached from the last summary.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.ResumeListVO;
import com.veltelio.applicant.bean.ResumeStateVO;
import com.veltelio.applicant.ui.IResume;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myResume.EducationActivity;
import com.veltelio.applicant.ui.myResume.JobExperienceActivity;
import com.veltelio.applicant.ui.myResume.LanguageActivity;
import com.veltelio.applicant.ui.myResume.MCamera;
import com.veltelio.applicant.ui.myResume.ResumeCoutting;
import com.veltelio.applicant.ui.myResume.ResumeEditActivity;
import com.veltelio.applicant.ui.myResume.ResumeInfoActivity;
import com.veltelio.applicant.ui.myResume.ResumePersonInfo;
import com.veltelio.applicant.ui.myResume.ResumeSetting;
import com.veltelio.applicant.ui.myResume.ResumeYourIntention;
import com.veltelio.applicant.ui.myResume.SelfIntroduceActivity;
import com.veltelio.applicant.ui.myResume.VideoFileShowActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.util.FileHelper;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.httpnew.client.methods.CloseableHttpResponse;
import org.apache.httpnew.client.methods.HttpPostHC4;
import org.apache.httpnew.impl.client.CloseableHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for every bound view, the Handler callback for every
 * request, the list item listener and the IResume callback, so all routing happens by view id or
 * message code.
 */
public class ResumeFragment extends Fragment implements View.OnClickListener,
		Handler.Callback, AdapterView.OnItemClickListener,IResume {

	private View view;
	private RelativeLayout layout_r_personinfo, layout_r_your, layout_r_self,
			layout_r_job, layout_r_education, layout_r_language;
	private Button button_avatar, button_uploadlog;
	public static SharedPreferencesHelper spHelper;
	/**
	 * Last parsed summary; null until a code-0 response parses, which is what the "my resume" tab
	 * checks before re-requesting it.
	 */
	private ResumeStateVO vo;
	private List<ResumeListVO> list;
	private ViewFlipper viewFlipper;
	private LinearLayout rl_rsume_open,ll_default;
	private TextView refreshTime, states, seeNum, otherState,
			personalState, directionState, descriptionState, workState,
			educationState;
	private ImageButton refresh, video, coutting;
	/**
	 * Cached completion flags from the summary (0 means incomplete). They start at 0, so every
	 * gated action shows the "fill in resume" toast until a summary has loaded.
	 */
	private int strPersonalState, strDirectionState, strDescriptionState;
	private TextView rl_rsume_full;
	private TextView tv_default,tv_default_full;
	private ImageView iv_setting,iv_setting_full, iv_edit, iv_del,iv_default,iv_default_full;
	private LinearLayout ll_default_full;
	/**
	 * Default flags of the full and open resumes as strings: "1" means default, "0" means not, and
	 * null until the list response sets them.
	 */
	private String defOpenFlag,defFullFlag;

	/**
	 * Server ids of the open (list type "1") and full (list type "0") resumes, filled by the
	 * code-1 response and sent with the detail, setting, edit and visibility requests.
	 */
	private String resumeId, fullResumeId;

	/**
	 * Serves both as the request code for the recorder activity and as the sub-folder name under
	 * the video directory, so onActivityResult case 3 and the path "…/3/" depend on this value.
	 */
	private int parentId = 3;

	private String videoPath;

	/**
	 * Built with this fragment as its callback, so every HttpHelper response is delivered to
	 * handleMessage with the request code passed in as what; it binds to the Looper of the thread
	 * that constructs the fragment.
	 */
	private Handler handler = new Handler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Flags disk and network access on the current thread and only logs each violation, so the
		// app keeps running.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// This VM policy logs any leaked SQLite object or unclosed Closeable. The policy is
		// process-wide and is installed again each time this view is created.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
		view = inflater.inflate(R.layout.resume_fragment, null);
		((MainActivity) getActivity()).setResumeCallBack(this);
		// Must run before Listener and loadData, which both read the view fields assigned here.
		InintView();
		Listener();
		loadData();
		return view;
	}

	private void InintView() {
		rl_rsume_open = (LinearLayout) view.findViewById(R.id.rl_rsume_open);;
		rl_rsume_full = (TextView) view.findViewById(R.id.rl_rsume_full);
		ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
		ll_default_full = (LinearLayout) view.findViewById(R.id.ll_default_full);
		iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
		iv_setting_full = (ImageView) view.findViewById(R.id.iv_setting_full);
		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
		iv_del = (ImageView) view.findViewById(R.id.iv_del);
		iv_default = (ImageView) view.findViewById(R.id.iv_default);
		iv_default_full = (ImageView) view.findViewById(R.id.iv_default_full);
		tv_default_full = (TextView) view.findViewById(R.id.tv_default_full);
		tv_default = (TextView) view.findViewById(R.id.tv_default);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.viewflipper);
		button_avatar = (Button) view.findViewById(R.id.button_avatar);
		button_uploadlog = (Button) view.findViewById(R.id.button_uploadlog);
		refreshTime = (TextView) view.findViewById(R.id.refreshTime);
		states = (TextView) view.findViewById(R.id.states);
		seeNum = (TextView) view.findViewById(R.id.seeNum);
		otherState = (TextView) view.findViewById(R.id.otherState);
		personalState = (TextView) view.findViewById(R.id.personalState);
		directionState = (TextView) view.findViewById(R.id.directionState);
		descriptionState = (TextView) view.findViewById(R.id.descriptionState);
		workState = (TextView) view.findViewById(R.id.workState);
		educationState = (TextView) view.findViewById(R.id.educationState);

		refresh = (ImageButton) view.findViewById(R.id.refresh);
		video = (ImageButton) view.findViewById(R.id.video);
		coutting = (ImageButton) view.findViewById(R.id.coutting);

		layout_r_personinfo = (RelativeLayout) view
				.findViewById(R.id.layout_r_personinfo);
		layout_r_your = (RelativeLayout) view.findViewById(R.id.layout_r_your);
		layout_r_self = (RelativeLayout) view.findViewById(R.id.layout_r_self);
		layout_r_job = (RelativeLayout) view.findViewById(R.id.layout_r_job);
		layout_r_education = (RelativeLayout) view
				.findViewById(R.id.layout_r_education);
		layout_r_language = (RelativeLayout) view
				.findViewById(R.id.layout_r_language);
	}

	private void Listener() {
		refresh.setOnClickListener(this);
		video.setOnClickListener(this);
		coutting.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		iv_default.setOnClickListener(this);
		layout_r_job.setOnClickListener(this);
		layout_r_your.setOnClickListener(this);
		layout_r_self.setOnClickListener(this);
		rl_rsume_open.setOnClickListener(this);
		rl_rsume_full.setOnClickListener(this);
		button_avatar.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		ll_default.setOnClickListener(this);
		ll_default_full.setOnClickListener(this);
		layout_r_education.setOnClickListener(this);
		layout_r_language.setOnClickListener(this);
		button_uploadlog.setOnClickListener(this);
		iv_setting_full.setOnClickListener(this);
		iv_default_full.setOnClickListener(this);
		layout_r_personinfo.setOnClickListener(this);
	}

	private void loadData() {
		
		
		// Type "0" asks for the section summary; its response arrives as message code 0, which
		// then asks for the resume list.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "0");
		HttpHelper.getInstance().getData("https://www.resumehub.example/compass/user/MyResume",
				getActivity(), handler, 0, false,
				map);
	}

	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 0:// 我的简历
			// The list request is issued before the summary is parsed, so it goes out even when
			// parsing yields null.
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("type", "1");
			HttpHelper.getInstance().getData("https://www.resumehub.example/compass/user/MyResume",
					getActivity(), handler, 1,
					false, maps);

			// When vo is null nothing on screen changes and the cached completion flags keep their
			// earlier values.
			vo = GsonUtil.fromJson(arg0.obj.toString(), ResumeStateVO.class);
			if (vo != null) {
				String strRef = vo.getRefreshTime();
				// Treats a missing or empty time like "0", so all three cases leave the refresh
				// label blank instead of passing an empty string to DateUtil.
				if (strRef == null || "".equals(strRef)) {
					strRef = "0";
				}
				if ("0".equals(strRef)) {
					// 页面显示为空
					refreshTime.setText("");
				} else {
					// 时间转化为天之前
					refreshTime.setText(DateUtil.getDate(strRef));
				}
				// Set outside the isAdded check because it needs no resources.
				seeNum.setText(vo.getNewBrowse());
				// The response can arrive after the fragment is detached, and getResources
				// requires an attached fragment, so every resource lookup is guarded.
				if(isAdded()){
					// The video state only changes its text; unlike the other rows it keeps its
					// color.
					states.setText(vo.getHasVideo()==0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					// Each row follows the same rule: 0 gives the "not complete" text in color F2,
					// any other value (for example 2) gives "complete" in color T4.
					personalState.setText(vo.getInfo()==0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					personalState.setTextColor(vo.getInfo()==0 ? getResources().
							getColor(R.color.F2) : getResources().getColor(R.color.T4));
					directionState.setText(vo.getIntention()==0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					directionState.setTextColor(vo.getIntention()==0 ? getResources().
							getColor(R.color.F2) : getResources().getColor(R.color.T4));
					descriptionState.setText(vo.getSelfIntroduction()==0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					descriptionState.setTextColor(vo.getSelfIntroduction()==0 ? getResources().
							getColor(R.color.F2) : getResources().getColor(R.color.T4));
					workState.setText(vo.getExp()==0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					workState.setTextColor(vo.getExp()==0 ? getResources().
							getColor(R.color.F2) : getResources().getColor(R.color.T4));
					educationState.setText(vo.getEdu()==0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					educationState.setTextColor(vo.getEdu()==0 ? getResources().
							getColor(R.color.F2) : getResources().getColor(R.color.T4));
					otherState.setText(vo.getLanguage()==0 ? getResources().getString(R.string.no_complete) : getResources().getString(R.string.complete));
					otherState.setTextColor(vo.getLanguage()==0 ? getResources().
							getColor(R.color.F2) : getResources().getColor(R.color.T4));
				}
				// Only these three sections control the gated actions; experience, education and
				// language are shown but never checked.
				strPersonalState = vo.getInfo();
				strDirectionState = vo.getIntention();
				strDescriptionState = vo.getSelfIntroduction();
			}
			break;
		case 1:// 附言简历
			try {
				// Entries with type "0" describe the full resume and type "1" the open one; other
				// types are skipped. If a type repeats, the last entry's id and flag win.
				JSONArray ja = new JSONArray(arg0.obj.toString());
				JSONObject job;
				for (int i = 0; i < ja.length(); i++) {
					job = ja.getJSONObject(i);
					if (job.optString("type").equals("0")) {
						fullResumeId = job.optString("id");
						defFullFlag = job.optString("isDefault");
						if ("1".equals(defFullFlag)) {
							if(isAdded()){
								tv_default_full.setText(getString(R.string.isdefault));
								tv_default_full.setTextColor(getResources().getColor(R.color.T5));
							}
							// Drawables are set outside the guard because setting a background on
							// an existing view does not need the fragment to be attached.
							iv_default_full.setBackgroundResource(R.drawable.select_checked);
						} else {
							if(isAdded()){
								tv_default_full.setText(getString(R.string.notdefault));
								tv_default_full.setTextColor(getResources().getColor(R.color.F4));
							}
							iv_default_full.setBackgroundResource(R.drawable.select_);
						}
					} else if (job.optString("type").equals("1")) {
						resumeId = job.optString("id");
						defOpenFlag = job.optString("isDefault");
						if ("1".equals(defOpenFlag)) {
							if(isAdded()){
								tv_default.setText(getString(R.string.isdefault));
								tv_default.setTextColor(getResources().getColor(R.color.T5));
							}
							iv_default.setBackgroundResource(R.drawable.select_checked);
						} else {
							if(isAdded()){
								tv_default.setText(getString(R.string.notdefault));
								tv_default.setTextColor(getResources().getColor(R.color.F4));
							}
							iv_default.setBackgroundResource(R.drawable.select_);
						}
					}
				}
			} catch (JSONException e) {
				// On malformed JSON the ids and flags from the previous load stay in place.
				e.printStackTrace();
			}
			break;
		case 2:// 刷新简历
			// The payload is the new refresh time, passed to DateUtil directly without the "0"
			// check used in case 0.
			String strRefDate = arg0.obj.toString();
			refreshTime.setText(DateUtil.getDate(strRefDate));
			if(isAdded()){
				Toast.makeText(getActivity(), R.string.refresh_access,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			// The response body is not read; the open resume's flag is flipped locally. From "0"
			// it becomes "1" and the full resume is forced to "0", so at most one is default; from
			// "1" it becomes "0" and the full resume is left alone; a null flag changes nothing.
			if ("0".equals(defOpenFlag)) {
				defOpenFlag = "1";
				if(isAdded()){
					tv_default.setText(getString(R.string.isdefault));
					tv_default.setTextColor(getResources().getColor(R.color.T5));	
				}
				iv_default.setBackgroundResource(R.drawable.select_checked);
				defFullFlag = "0";
				if(isAdded()){
					tv_default_full.setText(getString(R.string.notdefault));
					tv_default_full.setTextColor(getResources().getColor(R.color.F4));
				}
				iv_default_full.setBackgroundResource(R.drawable.select_);
			} else if ("1".equals(defOpenFlag)) {
				defOpenFlag = "0";
				if(isAdded()){
					tv_default.setText(getString(R.string.notdefault));
					tv_default.setTextColor(getResources().getColor(R.color.F4));
				}
				
				iv_default.setBackgroundResource(R.drawable.select_);
			}
			break;
		case 4:
			// Mirror of case 3 for the full resume: becoming default clears the open resume's
			// flag.
			if ("0".equals(defFullFlag)) {
				defFullFlag = "1";
				if(isAdded()){
					tv_default_full.setText(getString(R.string.isdefault));
					tv_default_full.setTextColor(getResources().getColor(R.color.T5));
				}
				iv_default_full.setBackgroundResource(R.drawable.select_checked);
				defOpenFlag = "0";
				if(isAdded()){
					tv_default.setText(getString(R.string.notdefault));
					tv_default.setTextColor(getResources().getColor(R.color.F4));
				}
				iv_default.setBackgroundResource(R.drawable.select_);
			} else if ("1".equals(defFullFlag)) {
				defFullFlag = "0";
				if(isAdded()){
					tv_default_full.setText(getString(R.string.notdefault));
					tv_default_full.setTextColor(getResources().getColor(R.color.F4));
				}
				iv_default_full.setBackgroundResource(R.drawable.select_);
			}
			break;
		case 6:
			// After a delete the whole summary and list chain is reloaded so ids and flags match
			// the server.
			if(isAdded()){
				Toast.makeText(getActivity(), R.string.delete_success,	Toast.LENGTH_SHORT).show();
			}
			loadData();
			break;

		default:
			break;
		}
		// Returning false also lets the Handler's own handleMessage run, which does nothing for a
		// plain Handler.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_uploadlog:// 附言简历
			button_avatar.setBackgroundResource(R.color.white);
			button_avatar.setTextColor(getResources().getColor(
					R.color.light_gray));
			button_uploadlog.setBackgroundResource(R.color.T6);
			button_uploadlog.setTextColor(Color.WHITE);

			// The tab switches only when the flipper is on child 0, so tapping the already
			// selected tab just restyles the buttons.
			if (viewFlipper.getDisplayedChild() == 0) {
				this.viewFlipper.showNext();
				// The list request is sent only while list is null.
				if (list == null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "1");
					HttpHelper.getInstance().getData("https://www.resumehub.example/compass/user/MyResume",
							getActivity(), handler, 1,
							false, map);
				}
			}
			break;
		case R.id.button_avatar:// 我的简历
			button_avatar.setBackgroundResource(R.color.T6);
			button_avatar.setTextColor(Color.WHITE);
			button_uploadlog.setBackgroundResource(R.color.white);
			button_uploadlog.setTextColor(getResources().getColor(
					R.color.light_gray));
			// Mirrors the other tab: it moves off child 1 and re-requests the summary only when no
			// summary has been parsed yet.
			if (viewFlipper.getDisplayedChild() == 1) {
				this.viewFlipper.showNext();
				if (vo == null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "0");
					HttpHelper.getInstance().getData("https://www.resumehub.example/compass/user/MyResume",
							getActivity(), handler, 0,
							false, map);
				}
			}
			break;
		case R.id.layout_r_personinfo:
			// Every section row follows this pattern: a logged-in user opens the editor with
			// request code 5, whose return reloads the summary in onActivityResult; otherwise the
			// login screen opens.
			if (GlobalApplication.getInstance().autoLogin()) {
				startActivityForResult(new Intent(getActivity(),
						ResumePersonInfo.class), 5);
			}else{
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.layout_r_your:
			if (GlobalApplication.getInstance().autoLogin()) {
				startActivityForResult(new Intent(getActivity(),
						ResumeYourIntention.class), 5);
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}

			break;
		case R.id.layout_r_self:
			if (GlobalApplication.getInstance().autoLogin()) {
				startActivityForResult(new Intent(getActivity(),
						SelfIntroduceActivity.class), 5);
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.layout_r_job:
			if (GlobalApplication.getInstance().autoLogin()) {
				startActivityForResult(new Intent(getActivity(),
						JobExperienceActivity.class), 5);
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.layout_r_education:
			if (GlobalApplication.getInstance().autoLogin()) {
				startActivityForResult(new Intent(getActivity(),
						EducationActivity.class), 5);
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.layout_r_language:
			if (GlobalApplication.getInstance().autoLogin()) {
				startActivityForResult(new Intent(getActivity(),
						LanguageActivity.class), 5);
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.rl_rsume_open:// 开放简历，点击进入详情
			if (GlobalApplication.getInstance().autoLogin()) {
				// Blocks the action if any one of the three cached flags is 0; for example info=1,
				// intention=0, selfIntroduction=1 still shows the toast.
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(getActivity(),
							ResumeInfoActivity.class);
					// Only the open resume passes a "type" extra; the full-resume detail at
					// rl_rsume_full sends the id alone.
					intent.putExtra("type", "open");
					intent.putExtra("id", resumeId);
					startActivity(intent);
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.ll_default:
			if (GlobalApplication.getInstance().autoLogin()) {
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", resumeId);
					// Sends the flag value from before the change; the local state flips only when
					// the code-3 response arrives.
					map.put("visibleLevel", defOpenFlag);
					HttpHelper.getInstance().getData(
							"https://www.resumehub.example/compass/user/SetVisibleLevel", getActivity(),
							handler, 3, false, map);
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.iv_setting:// 开放简历设置
			if (GlobalApplication.getInstance().autoLogin()) {
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(getActivity(),
							ResumeSetting.class);
					intent.putExtra("id", resumeId);
					intent.putExtra("defFlag", defOpenFlag);
					intent.putExtra("flag", "open");
					// Request code 5 makes the settings screen's return reload the summary and
					// list.
					startActivityForResult(intent, 5);
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.rl_rsume_full:// 详细简历
			if (GlobalApplication.getInstance().autoLogin()) {
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(getActivity(),
							ResumeInfoActivity.class);
					intent.putExtra("id", fullResumeId);
					startActivity(intent);
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.iv_setting_full:// 详细简历设置
			if (GlobalApplication.getInstance().autoLogin()) {
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(getActivity(),
							ResumeSetting.class);
					intent.putExtra("id", fullResumeId);
					intent.putExtra("defFlag", defFullFlag);
					intent.putExtra("flag", "full");
					startActivityForResult(intent, 5);
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.iv_edit:// 编辑简历
			if (GlobalApplication.getInstance().autoLogin()) {
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(getActivity(),
							ResumeEditActivity.class);
					intent.putExtra("id", fullResumeId);
					startActivity(intent);
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.iv_del:// 删除简历
			// Deletion checks only login, not the completion flags.
			if (GlobalApplication.getInstance().autoLogin()) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						getActivity());
				builder.setMessage(getResources().getString(R.string.enterDel));
				builder.setPositiveButton(
						getResources().getString(R.string.confirm),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Map<String, String> mapFull = new HashMap<String, String>();	
								// Sent with no parameters; the code-6 response shows a toast and
								// reloads.
								HttpHelper.getInstance().getData("https://www.resumehub.example/compass/user/RemoveResume",
										getActivity(), handler, 6,
										false, mapFull);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(
						getResources().getString(R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				CustomDialog dialog = builder.create();
				dialog.show();	
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.ll_default_full:// 详细简历设置默认
			if (GlobalApplication.getInstance().autoLogin()) {
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					Map<String, String> mapFull = new HashMap<String, String>();
					mapFull.put("id", fullResumeId);
					// Same as the open-resume default toggle, but answered by code 4, which flips
					// defFullFlag.
					mapFull.put("visibleLevel", defFullFlag);
					HttpHelper.getInstance().getData(
							"https://www.resumehub.example/compass/user/SetVisibleLevel", getActivity(),
							handler, 4, false,
							mapFull);
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.refresh:// 刷新简历
			if (GlobalApplication.getInstance().autoLogin()) {
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					// Answered by code 2, which writes the new time into refreshTime.
					refreshResume();
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.video:// 视频简历
			if (GlobalApplication.getInstance().autoLogin()) {
				// Video browsing needs only a login; the completion flags are not checked.
				videoShow();
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.coutting:// 计算工具
			if (GlobalApplication.getInstance().autoLogin()) {
				if (strPersonalState == 0 || strDirectionState == 0
						|| strDescriptionState == 0) {
					Toast.makeText(getActivity(),
							R.string.resume_input_full, Toast.LENGTH_LONG)
							.show();
				} else {
					startActivity(new Intent(getActivity(),
							ResumeCoutting.class));
				}
			} else {
				startActivity(new Intent(getActivity(),
						UserCenterLoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新简历
	 */
	private void refreshResume() {
		Map<String, String> map = new HashMap<String, String>();
		// Sent with no parameters; the result is handled as message code 2.
		HttpHelper.getInstance().getData("https://www.resumehub.example/compass/user/RefreshResume",
				getActivity(), handler, 2, false,
				map);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logs.v(this.getClass().getSimpleName());
		// resultCode and data are ignored, so returning from an editor reloads even when the user
		// cancelled.
		switch (requestCode) {
		// Matches parentId, which startRecorder uses as its request code.
		case 3:
			showVideoCount();
			break;
		case 5:
			loadData();
			break;
		}
	}

	/**
	 * 启动视频录制
	 */
	public void startRecorder() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MCamera.class);
		intent.putExtra("parentId", parentId);
		// Sends parentId both as an extra and as the request code, tying the recorder's return to
		// case 3 of onActivityResult.
		startActivityForResult(intent, parentId);
	}

	/**
	 * 启动视频浏览
	 */
	public void videoShow() {
		Intent intent = new Intent();
		// Creates the video root before the sub-folder path is built from it.
		FileHelper.makeRootDirectory(Constants.VIDEO_RESUME);
		// For parentId 3 this is Constants.VIDEO_RESUME followed by "3/".
		videoPath = Constants.VIDEO_RESUME + parentId + "/";
		intent.putExtra("path", videoPath);
		intent.setClass(getActivity(), VideoFileShowActivity.class);
		// Uses request code 5, so returning from the video screen reloads the resume data, not the
		// video folder.
		startActivityForResult(intent, 5);
	}

	public void showVideoCount() {
		// Only makes sure the video folder exists; it counts nothing and updates no view.
		FileHelper.makeRootDirectory(Constants.VIDEO_RESUME);
		videoPath = Constants.VIDEO_RESUME + parentId + "/";
		File file = new File(videoPath);
		if (!file.exists()) {
			// mkdirs also creates any missing parent folders.
			file.mkdirs();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Guards against a missing list; the position is used as an index into list, so the list
		// must match the adapter order.
		if (list != null && !list.isEmpty()) {
			// This local variable hides the summary field vo.
			ResumeListVO vo = list.get(arg2);
			Intent in = new Intent(getActivity(), ResumeInfoActivity.class);
			in.putExtra("id", vo.getId());
			getActivity().startActivity(in);
		}
	}
	@Override
	public void callBack() {
		// Runs whenever MainActivity invokes the registered callback, reloading the summary and
		// then the list.
		loadData();
	}
	
	/**
	 * 每次切换到此页面跳转，请求一次简历接口
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Reloads only when the fragment becomes visible and the login succeeds, so a
			// logged-out user keeps the stale screen.
			if (GlobalApplication.getInstance().autoLogin()) {
				loadData();
			}
		}
	}
	/**
	 * Runs one prepared POST on a background thread with a shared client and prints the response
	 * body tagged with index.
	 */
	class GetThread extends Thread {
		private final CloseableHttpClient httpClient;
		private final HttpContext context;
		private final HttpPostHC4 post;
		private int index;

		public GetThread(CloseableHttpClient httpClient, HttpPostHC4 post,
				int index) {
			this.httpClient = httpClient;
			// Each thread gets its own context, so threads sharing one client keep separate
			// per-request state.
			this.context = new BasicHttpContext();
			this.post = post;
			this.index = index;
		}

		@Override
		public void run() {
			try {
				CloseableHttpResponse response = httpClient.execute(post,
						context);
				try {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						String result = EntityUtils.toString(entity);
						// The body goes only to standard output; nothing is passed back to the
						// fragment.
						System.out.println("no：" + index + "--" + result);
					}
				} finally {
					// Closes the response in finally, so the connection is released even when
					// reading the entity throws.
					response.close();
				}
			} catch (Exception e) {
				// Failures in execute or close are printed and the thread ends.
				e.printStackTrace();
			}
		}

	}
}
