/*
 * Logs a user in by phone number, password and country calling code, then stores the session the
 * server returns. init wires the views and restores the last chosen country from the "CountryCode"
 * preferences, and the spinner keeps telCode in step with the selection. The login button
 * RSA-encrypts the password and LinkData posts the form; replies come back through the activity's
 * own handler to handleMessage. Reply 0 stores the tokens and user in GlobalApplication, starts a
 * profile request (reply 120), sets the JPush alias and logs into chat. Reply 120 completes the
 * userInfo built in reply 0 and persists it, so it relies on reply 0 having run first. Touch-downs
 * within one second of the last accepted one are swallowed.
 */
package com.veltelio.applicant.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserCenterBean;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.HttpUtil;
import com.veltelio.applicant.util.md5.RSACoder;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.chat.mdutil.controller.MDUserManagerment;
import com.veltelio.chat.userinfo.PrefUtils;
import com.veltelio.chat.userinfo.UserApiModel;
import com.veltelio.chat.userinfo.UserInfoCacheSvc;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterLoginActivity extends Activity implements View.OnClickListener, Handler.Callback {
    private EditText Username;
    private EditText Password;
    private TextView registerNow;
    private TextView register;
    private TextView forgetPassword;
    private Button break_register;
    private ScrollView mScrollView;
    private Spinner spinner;
    private UserLoginInfoVO bean;
    private String telCode;
    private String name;
    private String password;
    private Toast toast;
    
    /**
     * Receives the HttpHelper replies: the login reply arrives as what 0 and the profile reply as
     * what 120, both in handleMessage below.
     */
    private Handler handler = new Handler(this);

    private TextView codeValue;

    /**
     * Built from the login reply in case 0 and completed with HeadImg in case 120 before it is
     * saved.
     */
    private UserApiModel userInfo;
    
    private String refresh_token;
    private String access_token;

    private ArrayAdapter<String> adapter;

    /**
     * Codes for mHandler, which is separate from the handler that receives the HTTP reply codes 0
     * and 120.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.act_register);
	init();
    }

    private void init() {
	registerNow = (TextView) findViewById(R.id.register_now);
	forgetPassword = (TextView) findViewById(R.id.forget_password);
	register = (TextView) findViewById(R.id.register);
	Username = (EditText) findViewById(R.id.act_user_name);
	Password = (EditText) findViewById(R.id.act_user_password);
	break_register = (Button) findViewById(R.id.break_register);
	mScrollView = (ScrollView) findViewById(R.id.scroll);
	spinner = (Spinner) findViewById(R.id.loginCountryCode);
	codeValue = (TextView) findViewById(R.id.codeValue);

	Username.setOnClickListener(this);
	registerNow.setOnClickListener(this);
	forgetPassword.setOnClickListener(this);
	register.setOnClickListener(this);
	break_register.setOnClickListener(this);

	/***********************************************************************
	 * 获取国家电话
	 ***********************************************************************/
	SharedPreferences share = UserCenterLoginActivity.this.getSharedPreferences("CountryCode", 0);
	// Index saved by the spinner listener on an earlier run; it is 0 when nothing has been saved
	// yet.
	Integer position = share.getInt("position", 0);
	// 获取系统语言
	String sta = getResources().getConfiguration().locale.getLanguage();
	Locale locale = getResources().getConfiguration().locale;
	String language = locale.getLanguage();
	// sta and language both read the language of the same locale; "zh" selects the Chinese country
	// list and anything else selects the English list. Whichever list is shown, the listener
	// indexes UserCenterTelCode.telCode with the same position.
	if (sta.equals("zh") || language.equals("zh")) {
	    adapter = new ArrayAdapter<String>(UserCenterLoginActivity.this, R.layout.layout, UserCenterTelCode.TelCodeCN);
	} else {
	    adapter = new ArrayAdapter<String>(UserCenterLoginActivity.this, R.layout.layout, UserCenterTelCode.TelCodeEN);
	}
	// 创建下拉列表的样式
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	spinner.setAdapter(adapter);
	// 添加选择监听器
	spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The selected row maps to its calling code by index, and the code is shown with a leading
		// "+". For example, position 3 gives telCode[3], which LinkData later sends as areaCode.
		// This listener is the only place telCode is set.
		telCode = "" + UserCenterTelCode.telCode[position];
		codeValue.setText("+" + telCode);
		String selectedName = parent.getItemAtPosition(position).toString();
		SharedPreferences share = UserCenterLoginActivity.this.getSharedPreferences("CountryCode", 0);
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("position", position);
		edit.putString("name", selectedName);
		// commit writes synchronously, so the index is already stored when init reads it on the
		// next launch.
		edit.commit();
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	});
	// Restores the saved index; passing false means the change is not animated.
	spinner.setSelection(position, false);
	/***********************************************************************
	 * 获取国家电话结束
	 ***********************************************************************/
	Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.break_register:
	    finish();
	    break;
	case R.id.register_now:// 注册
	    startActivity(new Intent(UserCenterLoginActivity.this, UserCenterRegisterActivity.class));
	    finish();
	    break;
	case R.id.act_user_name:
	    // Scrolls the form to its bottom 100 ms after the name field is tapped; the runnable is
	    // posted through the activity's handler.
	    handler.postDelayed(new Runnable() {
		@Override
		public void run() {
		    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	    }, 100);
	    break;
	case R.id.register:
	    // Both fields must be non-empty to log in; otherwise a centred toast is shown and no
	    // request is sent.
	    if (!Username.getText().toString().equals("") && !Password.getText().toString().equals("")) {
		name = Username.getText().toString();// 用户名
		password = Password.getText().toString();// 密码
		try {
		    // The value sent as "password" is the RSACoder output, not the text typed into the
		    // field.
		    password = RSACoder.encrypt(password);
		} catch (Exception e1) {
		    e1.printStackTrace();
		}
		LinkData();
		break;
	    } else {
		toast = Toast.makeText(this, R.string.regiser_userPassIsNull, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		break;
	    }
	case R.id.forget_password:
	    startActivity(new Intent(this, UserCenterForgetActivity.class));
	    finish();
	    break;
	}
    }

    /**
     * Posts the login form (phone, encrypted password, client type, area code). The reply comes
     * back to handleMessage as what 0.
     */
    private void LinkData() {
	Map<String, String> map = new HashMap<String, String>();
	map.put("phone", name);
	map.put("password", password);
	map.put("clientType", "Android");
	map.put("areaCode", telCode);
	HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/p/UserLogin?", this, handler, 0, true, map);
    }

    @Override
    public boolean handleMessage(Message msg) {
	switch (msg.what) {
	case 0:
	    try {

		// optString yields an empty string for a missing token key. getJSONObject("user") throws
		// when "user" is absent; the exception is caught below, after the tokens and auto-login
		// flag have already been stored.
		JSONObject jobj = new JSONObject(msg.obj.toString());
		refresh_token = jobj.optString("refresh_token");
		access_token = jobj.optString("access_token");
		GlobalApplication.getInstance().setAccessToken(access_token);
		GlobalApplication.getInstance().setRefreshToken(refresh_token);
		GlobalApplication.getInstance().setAutoLogin(true);
		JSONObject jUserobj = jobj.getJSONObject("user");
		Gson g = new Gson();
		bean = g.fromJson(jUserobj.toString(), UserLoginInfoVO.class);

		if (bean != null) {
		    GlobalApplication.getInstance().setUserModel(bean);
		    userInfo = new UserApiModel();
		    userInfo.Username = bean.getNickname();
		    userInfo.EaseMobUserName = bean.getImusername();
		    userInfo.Id = String.valueOf(bean.getId());
		    userInfo.EaseMobPassword = bean.getImpassword();

		    Map<String, String> map = new HashMap<String, String>();
		    // Requests the profile with an empty parameter map; its reply arrives as what 120 and
		    // supplies the head image.
		    HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/PersonalCenterHome?", this, handler, 120, false, map);

		    Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();

		    // 注册jpush 别名
		    String alias = "1" + bean.getId();
		    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		    // Reports success to the calling activity; this screen is not finished here.
		    setResult(RESULT_OK);

		    // 环信登陆
		    try {
			// The chat login uses the decrypted IM password, while userInfo.EaseMobPassword keeps
			// the value exactly as received in the reply.
			MDUserManagerment.getInStance().login(bean.getImusername(),
				RSACoder.decrypt(bean.getImpassword()), this, 0);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    break;
	case 120:
	    // Adds the profile image to the userInfo from case 0 and then persists the whole model.
	    userCenterBean = GsonUtil.fromJson(msg.obj.toString(), UserCenterBean.class);
	    userInfo.HeadImg = userCenterBean.getImg();
	    SaveUserInfo(userInfo);
	    break;
	}
	return false;
    }

    /**
     * Copies each field into PrefUtils and then updates the user cache; a null model writes
     * nothing. Email is never assigned anywhere in this class.
     */
    private static void SaveUserInfo(UserApiModel userInfo) {
	if (userInfo != null) {
	    PrefUtils.setUserId(userInfo.Id);
	    PrefUtils.setUserEmail(userInfo.Email);
	    PrefUtils.setUserPic(userInfo.HeadImg);
	    PrefUtils.setUserName(userInfo.Username);
	    PrefUtils.setUserChatId(userInfo.EaseMobUserName);
	    PrefUtils.setUserChatPwd(userInfo.EaseMobPassword);

	    UserInfoCacheSvc.createOrUpdate(userInfo);

	}
    }

    /**
     * Starts at the creation time, so touches in the first second after the activity is created
     * are also swallowed.
     */
    private long lastClickTime = System.currentTimeMillis();
    UserCenterBean userCenterBean = null;

    // double click
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	    if (isFastDoubleClick()) {
		return true;
	    }
	}
	return super.dispatchTouchEvent(ev);
    }

    /**
     * A gap of 0 to 1000 ms counts as a repeat, and lastClickTime is left unchanged. For example,
     * with the last accepted down at 10,000 ms, a down at 10,800 (gap 800) is rejected. A down at
     * 11,200 (gap 1,200) is accepted and lastClickTime becomes 11,200. A negative gap is also
     * accepted and resets the time.
     */
    private boolean isFastDoubleClick() {
	long time = System.currentTimeMillis();
	long timeD = time - lastClickTime;
	if (timeD >= 0 && timeD <= 1000) {
	    return true;
	} else {
	    lastClickTime = time;
	    return false;
	}
    }

    // jpush
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
	    switch (code) {
	    case 0:
		break;
	    case 6002:
		if (HttpUtil.isConnected(getApplicationContext())) {
		    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
		}
		break;
	    }
	}
    };

    /**
     * Same retry rule as the alias callback, but it resends the tag set as MSG_SET_TAGS.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
	    switch (code) {
	    case 0:
		break;

	    case 6002:
		if (HttpUtil.isConnected(getApplicationContext())) {
		    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
		}
		break;
	    }
	}
    };
    /**
     * Calls JPushInterface.setAliasAndTags with only the half named by msg.what, passing null for
     * the other half, and attaches the matching callback so a 6002 result can be retried.
     */
    private final Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
	    case MSG_SET_ALIAS:
		JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
		break;

	    case MSG_SET_TAGS:
		JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
		break;
	    }
	}
    };

}
