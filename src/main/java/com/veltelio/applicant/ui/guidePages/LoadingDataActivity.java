/*
 * Waiting screen that shows a circular progress bar and, about one second after creation, runs
 * LoginActivity to route into MainActivity, the IM login or ViewPagerActivity. handleMessage also
 * accepts Handler replies: ALL_DATA stores the full JSON and checks it in CheckedList. CheckedList
 * may request the dictionary again with what -1, and that CITY_DATA reply is stored before
 * LoginActivity runs. Preferences go through sp, opened on infomation in onCreate.
 */
package com.veltelio.applicant.ui.guidePages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.view.CircleProgressBar;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.util.md5.RSACoder;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.chat.mdutil.controller.MDUserManagerment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingDataActivity extends Activity implements Handler.Callback {
	private CircleProgressBar progress2;
	private TextView tvLoading;
	private  String json_data;
	private int downLoadMax;
	private String keyWord;
	private Map<String, String> map = new HashMap<>();
	/**
	 * 请求城市地址(用于回调判断)
	 */
	private final int CITY_DATA = -1;
	/**
	 * 请求职位(用于回调判断)
	 */
	private final int JOBTYPE_DATA = 0;
	/**
	 * 请求业务(用于回调判断)
	 */
	private final int PROFESSTYPE_DATA = 1;
	/**
	 * 请求全部数据(用于回调判断)
	 */
	private final int ALL_DATA =2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_load_data);
		progress2 = (CircleProgressBar)findViewById(R.id.progress3);
		progress2.setColorSchemeResources(
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		tvLoading = (TextView) findViewById(R.id.tv_loading);
		sp = new SharedPreferencesHelper(this, "infomation");
		// Replaces the handler built by the field initializer; both deliver messages to
		// handleMessage on this activity.
		handler = new Handler(this);
		// Two tasks are posted, both for 1000 ms; only i = 2 passes 2 * 10 >= 20, so LoginActivity
		// runs once, while i = 1 gives 10 and does nothing.
		for (int i = 1; i < 3; i++) {
			final int finalI = i;
			handler.postDelayed(new Runnable() {
				public void run() {
					if (finalI * 10 >= 20) {
						progress2.setVisibility(View.INVISIBLE);
						LoginActivity();
						// 数据加载完毕
					}
				}
			}, 1000);
		}
		Intent inData = getIntent();
		String username = inData.getStringExtra("password");
		// Read after the tasks are posted but before they run, so LoginActivity sees the keyword
		// extra.
		keyWord = inData.getStringExtra("keyword");
	}

	private void LoginActivity() {
		UserLoginInfoVO loginInfo=GlobalApplication.getInstance().getUserModel();
		// A keyword extra equal to keyword skips login and opens MainActivity with the settable
		// extra.
		if(keyWord!=null&& keyWord.equals("keyword")){
			Intent intent = new Intent(LoadingDataActivity.this,MainActivity.class);
			intent.putExtra("settable", "settable");
			startActivity(intent);
			finish();
		}else{
				if(loginInfo!=null && loginInfo.getImusername()!=null ){
				try {
					MDUserManagerment .getInStance().login(loginInfo.getImusername(),RSACoder.decrypt(loginInfo.getImpassword()), this, 1);
				} catch (Exception e) {
					e.printStackTrace();
					Logs.i(e.toString());
					startActivity(new Intent(LoadingDataActivity.this, MainActivity.class));
					finish();
				}
			}else{
				if (GlobalApplication.getInstance().openApp()){
						startActivity(new Intent(LoadingDataActivity.this, MainActivity.class));
						finish();
					}else{
						startActivity(new Intent(LoadingDataActivity.this, ViewPagerActivity.class));
						finish();
					}
				}
			}
	}

	private Handler handler = new Handler(this);

	@Override
	public boolean handleMessage(Message msg) {
		// Only CITY_DATA and ALL_DATA are handled; any other what is ignored, and false is
		// returned in every case.
		switch (msg.what) {
			case CITY_DATA:
				String ListData = msg.obj.toString();
				if(ListData !=null){
					sp.putStringValue("DataList", ListData);
					LoginActivity();
				}else{
					startActivity(new Intent(LoadingDataActivity.this,ErrorActivity.class));
				}
				break;
			case ALL_DATA:
				// 获取全部数据
				json_data = msg.obj.toString();
				if(json_data !=null){
					sp.putStringValue("info", json_data);
					// The JSON is stored under info and handed to WriteAndReadSdk.writeSDcard, the
					// counterpart of the readSDcard call in ErrorActivity and LaunchAdvActivity.
					WriteAndReadSdk.writeSDcard(json_data);
					// 写入完毕
					CheckedList(json_data);
				}else{
					startActivity(new Intent(LoadingDataActivity.this,ErrorActivity.class));
				}
				break;
		}
		return false;
	}

	/**
	 * The dictionary is requested again only when all four arrays are missing; if any one is
	 * present, for example only jobList, login routing runs instead. A parse error opens
	 * ErrorActivity without finishing this screen.
	 */
	private void CheckedList(String finalData) {
		try {
			JSONObject CityData = new JSONObject(finalData);
			JSONArray chinaHotCityList = CityData.optJSONArray("chinaHotCityList");
			JSONArray chinaCityList = CityData.optJSONArray("chinaCityList");
			JSONArray jobList = new JSONObject(finalData).optJSONArray("jobList");
			JSONArray tradeList = new JSONObject(finalData).optJSONArray("tradeList");
			/**
			 * 固化成功后，重新请求后台全量数据包括城市地址、职位、业务
			 */
			if (chinaHotCityList == null && jobList == null && tradeList == null && chinaCityList == null){
				// Any language other than zh, including null when nothing has set the field, sends
				// lan=en with the same type list.
				if  ("zh".equals(language)) {
					map.put("lan", "zh");
					map.put("type", "1,2,3,4,5,7");
					HttpHelper.getInstance().getData("http://www.dictserver.example/compass/p/GetDict?", this, handler,
							-1, true, map);
				} else {
					map.put("lan","en");
					map.put("type", "1,2,3,4,5,7");
					HttpHelper.getInstance().getData("http://www.dictserver.example/compass/p/GetDict?", this, handler,
							-1, true, map);
				}
			}else{
				LoginActivity();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			startActivity(new Intent(LoadingDataActivity.this, ErrorActivity.class));
		}
	}

	private SharedPreferencesHelper sp;
	private String language;

}
