/*
 * Lets the user retry start-up after an error: tapping the error layout asks VersionManager for
 * version information. When versionCallBack arrives, intentToNext waits two seconds and then
 * routes either to LoadingDataActivity or into LoginActivity. The choice depends on the startdown
 * flag in the downLoadInfos preferences and on the data file read through WriteAndReadSdk.
 */
package com.veltelio.applicant.ui.guidePages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.util.md5.RSACoder;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.versions.VersionManager;
import com.veltelio.chat.mdutil.controller.MDUserManagerment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorActivity extends Activity implements com.veltelio.applicant.interfaces.VersionCallBack {
	private LinearLayout llError;
	private TextView tvError;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_error);
		llError= (LinearLayout) this.findViewById(R.id.ll_error);
		llError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				judgeInternet();
			}
		});

	}
	/**
	 * Created with this activity as both context and callback, so versionCallBack is where the
	 * request hands control back.
	 */
	private VersionManager manager = new VersionManager(this, this);
	private void judgeInternet() {
		//   判断当前手机是否有网络
		manager.requestVersion();
	}

	@Override
	public void versionCallBack() {
		intentToNext();
	}
	public void intentToNext() {
		SharedPreferencesHelper sph_info = new SharedPreferencesHelper(this, "infos");
		String value = sph_info.getStringValue("info");
		SharedPreferencesHelper sph = new SharedPreferencesHelper(this,
				"downLoadInfos");
		// 需要加载数据
		int isdown = sph.getValue("startdown");
		String finalData = WriteAndReadSdk.readSDcard(this);
		Handler handler = new Handler();
		final int finalIsdown2 = isdown;
		// The delayed task runs on the main looper; the isFinishing check stops a Back press
		// during the two-second wait from launching another screen.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (isFinishing()) return;
				if (finalData == null || finalData.equals("")){
					// 判断本地是否有经过渲染数据好的文件
				    startActivity(new Intent(ErrorActivity.this, LoadingDataActivity.class));
				    finish();
				}else{
					// A startdown of 1 always reloads the data, and a value other than 1 or 2
					// opens nothing and leaves this screen showing.
					if (finalIsdown2 == 1) {
						// 第一次启动APP
						startActivity(new Intent(ErrorActivity.this,
								LoadingDataActivity.class));
						finish();

					} else if (finalIsdown2 == 2) {
						// 每次启动APP
						try {
							// The stored file is trusted only if all four arrays are present; a
							// file holding just {} yields four nulls and falls back to
							// LoadingDataActivity, while unparseable text only prints a trace and
							// opens nothing.
							JSONObject CityData = new JSONObject(finalData);
							JSONArray chinaHotCityList = CityData.optJSONArray("chinaHotCityList");
							JSONArray chinaCityList = CityData.optJSONArray("chinaCityList");
							JSONArray jobList = new JSONObject(finalData).optJSONArray("jobList");
							JSONArray tradeList = new JSONObject(finalData).optJSONArray("tradeList");
							if (chinaHotCityList == null ||jobList == null || tradeList == null ||chinaCityList == null){
								startActivity(new Intent(ErrorActivity.this,
										LoadingDataActivity.class));
								finish();

							}else{
								LoginActivity();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, 2000);
	}

	/**
	 * Only the exception path and the no-account path navigate and finish here; a normal return
	 * from the IM login call, which gets this activity, the RSA-decrypted password and 1, leaves
	 * this screen as it is.
	 */
	private void LoginActivity() {
		UserLoginInfoVO loginInfo=GlobalApplication.getInstance().getUserModel();
		if(loginInfo!=null && loginInfo.getImusername()!=null ){
			try {
				MDUserManagerment .getInStance().login(loginInfo.getImusername(), RSACoder.decrypt(loginInfo.getImpassword()), this,1);
			} catch (Exception e) {
				e.printStackTrace();
				Logs.i(e.toString());
				startActivity(new Intent(ErrorActivity.this, MainActivity.class));
				finish();
			}
		}else{
			// GuideFragmentThree sets openApp to true when its page is tapped; while openApp is
			// false, ViewPagerActivity is opened instead of MainActivity.
			if (GlobalApplication.getInstance().openApp()){
				startActivity(new Intent(ErrorActivity.this, MainActivity.class));
			} else {
				startActivity(new Intent(ErrorActivity.this, ViewPagerActivity.class));
			}
			finish();
		}
	}

	/**
	 * Back finishes the screen, and returning false for every key leaves the event unconsumed.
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
		// Paired with JPushInterface.onPause so the push SDK is told when this screen enters and
		// leaves the foreground.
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
