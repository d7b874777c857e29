/*
 * Splash screen at launch: it resets the shared GlobalStates flags and asks VersionManager for
 * version information at once. When versionCallBack arrives, it waits two seconds, applies any
 * saved language and runs the same login routing as ErrorActivity. The downLoadInfos flag, the
 * system locale and the stored data file are read in intentToNext but do not affect which screen
 * opens.
 */
package com.veltelio.applicant.ui.guidePages;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.util.GlobalStates;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.util.md5.RSACoder;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.versions.VersionManager;
import com.veltelio.chat.mdutil.controller.MDUserManagerment;

import java.util.Locale;

public class LaunchAdvActivity extends Activity implements com.veltelio.applicant.interfaces.VersionCallBack {
	private VersionManager manager = new VersionManager(this, this);
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		getWindow().setFlags(1024, 1024);
		setContentView(R.layout.launch_adv_layout);
		// WELCOMEORLOADING 0 is the value GuideFragmentThree checks before opening MainActivity
		// from the last guide page.
		GlobalStates.VERSIONCONTROLLER=0;
		GlobalStates.WELCOMEORLOADING=0;
		judgeInternet();
	}

	public void judgeInternet() {
		//   判断当前手机是否有网络
		manager.requestVersion();
	}

	@Override
	public void versionCallBack() {
		intentToNext();
	}


	public void intentToNext() {
		SharedPreferencesHelper sph_info = new SharedPreferencesHelper(this,
				"infos");
		String value = sph_info.getStringValue("info");
		SharedPreferencesHelper sph = new SharedPreferencesHelper(this,
				"downLoadInfos");
		// 需要加载数据
		int isdown = sph.getValue("startdown");
		Configuration config = getResources().getConfiguration();
		Locale local = config.locale;
		// 获得系统的默认语言
		String defaultLanuage = local.getLanguage();
		// 获取SD卡数据
		String finalData = WriteAndReadSdk.readSDcard(this);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// Back during the delay has finished the screen; it opens nothing then.
				if (isFinishing()) return;
				SharedPreferencesHelper sp = new SharedPreferencesHelper(LaunchAdvActivity.this,"infomation");
				String language = sp.getStringValue("language");
				// The value saved under language in the infomation preferences picks the locale:
				// en gives English, any other non-null value such as fr gives zh, and null leaves
				// the locale untouched; login follows in every case.
				if(language!= null){
					if("en".equals(language)) {
						updateActivity("en");
					}else {
						updateActivity("zh");
					}
					LoginActivity();
				}else{
					LoginActivity();
				}
			}
		}, 2000);
	}

	//更新语言包
	public void updateActivity(String sta){
		// Writes the locale into this activity's Resources configuration through
		// updateConfiguration; views already inflated keep their current text.
		Locale myLocale = new Locale(sta);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}

	/**
	 * Same routing as ErrorActivity: a stored IM username starts the login with the RSA-decrypted
	 * password, a thrown exception falls back to MainActivity, and without an account openApp
	 * chooses between MainActivity and ViewPagerActivity.
	 */
	private void LoginActivity() {
		UserLoginInfoVO loginInfo=GlobalApplication.getInstance().getUserModel();
		if(loginInfo!=null && loginInfo.getImusername()!=null ){
			try {
				MDUserManagerment .getInStance().login(loginInfo.getImusername(),RSACoder.decrypt(loginInfo.getImpassword()), this, 1);
			} catch (Exception e) {
				e.printStackTrace();
				Logs.i(e.toString());
				startActivity(new Intent(LaunchAdvActivity.this, MainActivity.class));
				finish();
			}
		}else{
			if (GlobalApplication.getInstance().openApp()){
				startActivity(new Intent(LaunchAdvActivity.this, MainActivity.class));
			} else {
				startActivity(new Intent(LaunchAdvActivity.this, ViewPagerActivity.class));
			}
			finish();
		}
	}

	/**
	 * Back finishes the splash, and the isFinishing check in the delayed task relies on that to
	 * open nothing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	public interface VersionCallBack {
		void versionCallBack();
	}
}
