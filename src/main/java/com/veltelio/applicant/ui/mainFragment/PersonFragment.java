/*
 * Shows the logged-in user's profile summary (name, related ratio, interview rate, credit icon and
 * avatar) and sends taps on its rows to the user-center screens. Profile data comes from one GET
 * to the personal-center endpoint, whose reply arrives through the Handler as message 0.
 * handleMessage turns that JSON into a UserCenterBean, and setInfo paints it. The same request is
 * sent when the view is created, when the fragment is shown again while logged in, when the host
 * calls callBack, and after a RESULT_OK result. A language radio group rewrites the locale and
 * restarts through the loading screen, and an EventBus event puts the default name and avatar
 * back.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserCenterBean;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.ui.IUserCenter;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.guidePages.LoadingDataActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterHelpActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterMessageActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterRecordActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterRemindActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterSetActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterStoreActivity;
import com.veltelio.applicant.ui.usercenter.setEvent;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.widget.AnimateFirstDisplayListener;
import com.veltelio.applicant.widget.GlobalApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonFragment extends Fragment implements View.OnClickListener, Handler.Callback, IUserCenter {
	private ImageView peopleHead, aboutTrendImage, creditLevelImage;
	private LinearLayout storeLayout, recordLayout,personInfo, personSet,user_center_setting, personHelp;
	private TextView aboutRateText,nameText;
	private TextView professionalInterviewRate;
	private View view;
	/**
	 * Null until the first server reply is parsed; setInfo reads it without a check, so setInfo
	 * must only run after handleMessage has assigned it.
	 */
	private UserCenterBean userCenterBean=null;
	/**
	 * Built with this fragment as its Callback, so replies that HttpHelper posts to this handler
	 * reach handleMessage on the looper of the thread that created the fragment.
	 */
	private Handler handler = new Handler(this);
	private ImageLoadingListener imageLoadinglistener = new AnimateFirstDisplayListener();
	private UserLoginInfoVO model = new UserLoginInfoVO();
	private RadioGroup languageRadioGroup;// 语言按钮
	private RadioButton switchCN, switchEN;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept across view recreations: inflation happens once, but the
		// lookups, listeners, request and EventBus registration below run on every call.
		if (view == null) {
			view = inflater.inflate(R.layout.f_fra_user_center, null);
		}
		((MainActivity) getActivity()).setUserCenterCallback(this);
		InintView();
		Listener();
		loadData();
		switchLanguage();
		EventBus.getDefault().register(this);
		return view;
	}
	
	/**
	 * Runs on the main thread whenever a setEvent is posted; while autoLogin reports true it puts
	 * the default name and head image back.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainEventBus(setEvent msg) {
		if (GlobalApplication.getInstance().autoLogin()) {
			nameText.setText(R.string.person_name);
			peopleHead.setBackgroundResource(R.drawable.people_head);   
		}
		
	}
	
	private void switchLanguage() {
		String sta = getResources().getConfiguration().locale.getLanguage();
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// The English button is preselected for an English locale; this happens before the
		// listener below is attached, so the initial check does not restart the activity.
		if (!sta.equals("zh") && (sta.equals("en") || language.equals("en"))) {
			switchEN.setChecked(true);
		}
		// The chosen language code is stored under the key "language" in the "infomation"
		// preferences store.
		final SharedPreferencesHelper sp = new SharedPreferencesHelper(getActivity(), "infomation");
		languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == switchCN.getId()) {
							updateActivity("zh");
							sp.putStringValue("language", "zh");
						} else if (checkedId == switchEN.getId()) {
							sp.putStringValue("language", "en");
							updateActivity("en");
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		updateHead();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only a reveal (hidden false) while logged in refreshes the data; hiding the fragment
		// sends nothing.
		if (!hidden && GlobalApplication.getInstance().autoLogin()) {
			Map<String, String> map = new HashMap<String, String>();
			HttpHelper.getInstance().getData(
					"http://api.jobportal.example/compass/user/PersonalCenterHome?", getActivity(),
					handler, 0, false, map);
		}
	}

	/**
	 * Looks up every widget from the cached view and shows the placeholder name and down-trend
	 * image before any data has arrived.
	 */
	private void InintView() {

		peopleHead = (ImageView) view.findViewById(R.id.people_head);
		updateHead();
		storeLayout = (LinearLayout) view.findViewById(R.id.person_store);
		recordLayout = (LinearLayout) view
				.findViewById(R.id.person_record_id);
		personInfo = (LinearLayout) view
				.findViewById(R.id.person_info_id);
		personSet = (LinearLayout) view
				.findViewById(R.id.person_set_id);
		personHelp = (LinearLayout) view
				.findViewById(R.id.person_help_id);
		aboutTrendImage = (ImageView) view.findViewById(R.id.about_trend);
		aboutRateText = (TextView) view.findViewById(R.id.about_rate);
		professionalInterviewRate = (TextView) view.findViewById(R.id.professionalInterviewRate);
		creditLevelImage = (ImageView) view.findViewById(R.id.credit_level);
		nameText = (TextView) view.findViewById(R.id.user_center_name);  
		user_center_setting = (LinearLayout) view.findViewById(R.id.user_center_setting);
		languageRadioGroup = (RadioGroup) view.findViewById(R.id.switchLanguage);
		switchCN = (RadioButton) view.findViewById(R.id.switchCN);
		switchEN = (RadioButton) view.findViewById(R.id.switchEN);
		setInfoNull();                                   
	}                                                        
                                                    
	private void Listener() {
		user_center_setting.setOnClickListener(this);
		peopleHead.setOnClickListener(this);
		storeLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		personInfo.setOnClickListener(this);
		personSet.setOnClickListener(this);
		personHelp.setOnClickListener(this);
		nameText.setOnClickListener(this);
	}

	private void loadData() {
		loadDataApply();
	}

	/**
	 * Sends an empty parameter map; the reply comes back to handler as message 0.
	 */
	private void loadDataApply() {
		Map<String, String> map = new HashMap<String, String>();
		HttpHelper.getInstance().getData("http://api.jobportal.example/compass/user/PersonalCenterHome?",
				getActivity(), handler, 0, false, map);
	}

	/**
	 * Fills the widgets from userCenterBean. Both rate lines append decimal() of the raw integer
	 * to a localized prefix, so a raw value of 456 shows as the prefix followed by 45.6. The text
	 * writes are guarded by isAdded() because getResources() throws once the fragment is detached.
	 */
	private void setInfo() {
		nameText.setText(userCenterBean.getName());
		if(String.valueOf(userCenterBean.getAboutRate()).equals(null)) {
			if(isAdded()) {
			aboutRateText.setText(getResources().getString(R.string.person_related_ratio)+0); 
			}
		} else {
			if(isAdded()) {
			aboutRateText.setText(getResources().getString(R.string.person_related_ratio)+decimal(userCenterBean.getAboutRate()));
			}
		}
		if(String.valueOf(userCenterBean.getAppearanceRateAvg()).equals(null)) {
			if(isAdded()) {
			professionalInterviewRate.setText(getResources().getString(R.string.professional_Interview_Rate)+ "0");   //面试率
			}
		} else {
			if(isAdded()) {
			professionalInterviewRate.setText(getResources().getString(R.string.professional_Interview_Rate)+ decimal(userCenterBean.getAppearanceRateAvg()));
			}
		}
		// Levels 1 to 3 and any other value all set credit_normal_icon.
		switch (userCenterBean.getCreditLevel()) {
		case 1:
			creditLevelImage.setBackgroundResource(R.drawable.credit_normal_icon);
			break;
		case 2:
			creditLevelImage.setBackgroundResource(R.drawable.credit_normal_icon);
			break;
		case 3:
			creditLevelImage.setBackgroundResource(R.drawable.credit_normal_icon);
			break;
		default:
			creditLevelImage.setBackgroundResource(R.drawable.credit_normal_icon);
			break;
		} 
		// The image path from the bean is appended to the service base URL before loading into the
		// head view.
		ImageLoader.getInstance().displayImage("http://api.jobportal.example/compass/"+userCenterBean.getImg(),
				peopleHead, imageLoadinglistener);
	}
	
	/**
	 * Switches the Resources configuration to the given language code, starts LoadingDataActivity
	 * with two fixed string extras, and finishes the host activity so the UI is rebuilt from
	 * scratch.
	 */
	public void updateActivity(String sta) {
        Locale myLocale = new Locale(sta);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent intent = new Intent(getActivity(), LoadingDataActivity.class);
        intent.putExtra("password", "password");
        intent.putExtra("keyword", "keyword");
        startActivity(intent);
        getActivity().finish();
    }
	

	private void setInfoNull() {
		nameText.setText(R.string.person_name);
		aboutTrendImage.setBackgroundResource(R.drawable.evalue_down);
	}
 
	@Override 
	public void onClick(View v) {
		// Record, store and reminder rows open their screen only when autoLogin succeeds;
		// otherwise the host activity starts the login screen with request code 4. Settings and
		// help open without a login check.
		switch (v.getId()) {
		case R.id.person_record_id:
			if (GlobalApplication.getInstance().autoLogin()) {
				Go(UserCenterRecordActivity.class);
			} else {
				Intent in = new Intent(getActivity(),
						UserCenterLoginActivity.class);
				getActivity().startActivityForResult(in, 4);
			}
			break;
		case R.id.person_store:
			if (GlobalApplication.getInstance().autoLogin()) {
				Go(UserCenterStoreActivity.class);
			} else {
				Intent in = new Intent(getActivity(),
						UserCenterLoginActivity.class);
				getActivity().startActivityForResult(in, 4);
			}
			break;
			
		case R.id.user_center_setting:   
			if (GlobalApplication.getInstance().autoLogin()) {
				Go(UserCenterRemindActivity.class);
			} else {
				Intent in = new Intent(getActivity(),
						UserCenterLoginActivity.class);
				getActivity().startActivityForResult(in, 4);
			}
			break;
			
		// These requests go through the host activity, so their result reaches the host's
		// onActivityResult first.
		case R.id.person_info_id:
			if (GlobalApplication.getInstance().autoLogin()) {
				Intent ins = new Intent(getActivity(),
						UserCenterMessageActivity.class);
				getActivity().startActivityForResult(ins, 4);
			} else {
				Intent ins = new Intent(getActivity(),
						UserCenterLoginActivity.class);
				getActivity().startActivityForResult(ins, 4);
			}
			break;
		case R.id.person_set_id:
			Go(UserCenterSetActivity.class);
			break;
		case R.id.person_help_id:
			Go(UserCenterHelpActivity.class);
			break;
		// Tapping the name opens the same message screen as the info row, but with request code
		// 6666 instead of 4.
		case R.id.user_center_name:
			if (GlobalApplication.getInstance().autoLogin()) {
				Intent ins = new Intent(getActivity(),
						UserCenterMessageActivity.class);
				getActivity().startActivityForResult(ins, 6666);
			} else {
				Intent in = new Intent(getActivity(),
						UserCenterLoginActivity.class);
				getActivity().startActivityForResult(in, 4);
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * Starts the screen with no extras and expects no result.
	 */
	public void Go(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		startActivity(intent);
	}

	private void updateHead() {

		if (GlobalApplication.getInstance().autoLogin()) {
			if (GlobalApplication.getInstance().getResumePhoto() != null) {
			}
		}
	}  

	/**
	 * Treats every message as a personal-center reply, whatever its what value; returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	@Override   
	public boolean handleMessage(Message msg) {
		userCenterBean = GsonUtil.fromJson(msg.obj.toString(),
				UserCenterBean.class);
		setInfo();
		return false;
	}

	/**
	 * Entry point for the host through IUserCenter; it repeats the profile request.
	 */
	@Override
	public void callBack() {
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result triggers a reload; a cancelled screen leaves the current values
		// on display.
		if (resultCode == Activity.RESULT_OK) {
			loadData();
		}
	
	}
	
	
	//四舍五入保留两位小数，返回double类型
	private double decimal(int model) {
		// Divides by ten, then rounds half-up to two places: 456 becomes 45.6f, whose double
		// expansion 45.5999… rounds to 45.60 and is returned as 45.6.
		double f = model/10f;  
		BigDecimal b =   new  BigDecimal(f);
		double f1 = b.setScale(2,  BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreateView; after this, no setEvent reaches the fragment.
		EventBus.getDefault().unregister(this);
	}
	
}
