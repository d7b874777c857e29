/*
 * Registers a new account by phone number and then signs it in. The code button starts a countdown
 * and requests a verification code. The register button checks the form and posts phone, code,
 * nickname, encrypted password and area code. Replies arrive in handleMessage by what value: 0 for
 * the code request, 1 for registration, and 3 for the login that a successful registration starts
 * through LinkData. A successful login stores tokens and user data, sets a push alias through
 * mHandler, sets RESULT_OK and logs into chat.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.util.CheckCode;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.HttpUtil;
import com.veltelio.applicant.util.md5.RSACoder;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.TimeCount;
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

public class UserCenterRegisterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backBtn;
    private TextView agreementInfo;            //协议说明
    private EditText userName;                //输入用户名
    private EditText nickName;            //输入昵称
    private EditText vcode;                //输入验证码
    private EditText passwordNew;                //输入新密码
    private EditText passwordOnce;
    private Button act_verify_gain_t;            //（点击获取验证码）
    private TextView register;                    //注册
    private TextView seePassword;
    /**
     * Tracks whether the password is shown as plain text; false matches the masked state set at
     * the end of initViews.
     */
    private Boolean mbDisplayFlg = false;
    /**
     * Together with name, holds the phone and the encrypted password copied from the form once
     * registration succeeds; LinkData reads both for the login request.
     */
    private String password;
    private String name;
    /**
     * Countdown bound to the code button and built in initObj; it is started when a code is
     * requested and ended early when that request fails.
     */
    private TimeCount time;

    /**
     * what values handled only by mHandler, separate from the 0, 1 and 3 that handleMessage
     * receives for server replies.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private TextView textYzm;
    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    /**
     * Area code from the spinner's current entry, sent with the code, registration and login
     * requests.
     */
    private String telCode;
    private UserLoginInfoVO bean;
    // 刷新令牌
    private String refresh_token;
    //  访问令牌
    private String access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_two);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                CodeModel models = GsonUtil.fromJson(msg.obj.toString(), CodeModel.class);
                // Any reply that does not parse to a model with code 0 counts as a failure.
                if (models != null && models.getCode() == 0) {// 验证码发送成功
                } else {
                    CustomToast.newToastLong(this, R.string.code_fail);
                    // cancel followed by onFinish ends the countdown at once and runs its finish
                    // handling, instead of waiting out the rest of the 60 seconds.
                    time.cancel();
                    time.onFinish();
                }
                break;
            case 1:
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    //注册成功（登录）
                    if (json.has("code") && json.getInt("code") == 0) {
                        // The fields are read again when the reply arrives. If either is empty no
                        // login is sent, though the success toast still shows.
                        if (!userName.getText().toString().equals("") && !passwordNew.getText().toString()
                                .equals("")) {
                            name = userName.getText().toString();
                            password = passwordNew.getText().toString();
                            //加密
                            try {
                                // Encrypted the same way loadData encrypted it for the
                                // registration request.
                                password = RSACoder.encrypt(password);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            LinkData();
                        }
                        CustomToast.newToastShort(this, R.string.regiser_success);
                    } else {
                        CustomToast.newToastShort(this, R.string.regiser_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.newToastShort(this, R.string.regiser_fail);
                }
                break;
            case 3:
                JSONObject response;
                try {
                    // Missing token keys give empty strings from optString instead of failing. The
                    // user object is required: without it getJSONObject throws, and every step
                    // below is skipped.
                    response = new JSONObject(msg.obj.toString());

                    refresh_token = response.optString("refresh_token");
                    access_token = response.optString("access_token");
                    GlobalApplication.getInstance().setAccessToken(access_token);
                    GlobalApplication.getInstance().setRefreshToken(refresh_token);
                    //存储用户已登录登录
                    GlobalApplication.getInstance().setAutoLogin(true);
                    //存储用户登录信息,拿出user
                    JSONObject user = response.getJSONObject("user");
                    Gson g = new Gson();
                    bean = g.fromJson(user.toString(), UserLoginInfoVO.class);
                    // 设置用户信息
                    if (bean != null) {
                        GlobalApplication.getInstance().setUserModel(bean);
                        UserApiModel userInfo = new UserApiModel();
                        userInfo.Username = bean.getNickname();
                        userInfo.EaseMobUserName = bean.getImusername();
                        userInfo.Id = String.valueOf(bean.getId());
                        userInfo.EaseMobPassword = bean.getImpassword();
                        SaveUserInfo(userInfo);

                        // The push alias is the user id with 1 in front, so id 42 becomes "142".
                        // Sending it through mHandler lets mAliasCallback resend the same message
                        // later.
                        String alias = "1" + bean.getId();
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
                        setResult(RESULT_OK);

                        try {
                            // The stored chat password is encrypted, so it is decrypted before the
                            // chat login; if decryption throws, only a trace is printed and no
                            // chat login happens.
                            MDUserManagerment.getInStance().login(bean.getImusername(),
                                    RSACoder.decrypt(bean.getImpassword()), this, 0);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
        }
        return false;
    }

    /**
     * The caller sets no Email or HeadImg, so those hold whatever a new UserApiModel has. Null
     * input writes nothing.
     */
    private static void SaveUserInfo(UserApiModel userInfo) {
        if (userInfo != null) {
            PrefUtils.setUserId(userInfo.Id);
            PrefUtils.setUserEmail(userInfo.Email);
            PrefUtils.setUserPic(userInfo.HeadImg);
            PrefUtils.setUserName(userInfo.Username);
            PrefUtils.setUserChatId(userInfo.EaseMobUserName);
            PrefUtils.setUserChatPwd(userInfo.EaseMobPassword);
            // 缓存用户信息
            UserInfoCacheSvc.createOrUpdate(userInfo);
        }
    }

    @Override
    protected void initViews() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        act_verify_gain_t = (Button) findViewById(R.id.act_verify_gain_t);
        act_verify_gain_t.setOnClickListener(this);
        agreementInfo = (TextView) findViewById(R.id.agreementInfo);
        nickName = (EditText) findViewById(R.id.nickName);
        userName = (EditText) findViewById(R.id.act_user_name_t);
        vcode = (EditText) findViewById(R.id.act_register_verify_t);
        register = (TextView) findViewById(R.id.register_t);
        textYzm = (TextView) findViewById(R.id.textYzm);
        passwordNew = (EditText) findViewById(R.id.password_new);
        seePassword = (TextView) findViewById(R.id.seePassword);
        seePassword.setOnClickListener(this);
        passwordOnce = (EditText) findViewById(R.id.password_once);
        spinner = (Spinner) findViewById(R.id.spinnerRegisterCountry);
        register.setOnClickListener(this);
        register.setBackgroundResource(R.drawable.corner_bg);
        agreementInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd1 = new Bundle();
                Go(AgreementActivity.class, bd1, false);
            }
        });

        /*手机区号*/
        String sta = getResources().getConfiguration().locale.getLanguage();
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // sta and language come from the same locale, so the test is only whether the language is
        // zh. That picks the Chinese code list and agreement text; any other language gets the
        // English ones.
        if (sta.equals("zh") || language.equals("zh")) {  //中文
            adapter = new ArrayAdapter<String>(this, R.layout.layout, UserCenterTelCode.TelCodeCN);
            agreementInfo.setText(Html.fromHtml("注册即视为同意聘道网《用户协议》，" + "<font color=#48a7e7>点击查看。</font>"));
        } else {  //英文及其他语言
            adapter = new ArrayAdapter<String>(this, R.layout.layout, UserCenterTelCode.TelCodeEN);
            agreementInfo.setText(Html.fromHtml("By using this App, you agree to be bound by the terms and" +
                    " conditions of this agreement." + "<font color=#48a7e7>Click to view</font>"));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  // 下拉的样式res
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes telCode directly, so both display lists must stay in the same
                // order as telCode. An entry with value N is shown as +N beside the phone field.
                telCode = "" + UserCenterTelCode.telCode[position];
                textYzm.setText("+" + telCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Masks the password at start, which is the state mbDisplayFlg false stands for.
        passwordNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void initObj() {
        // 60000 ms in total with a tick every 1000 ms, giving a 60-second countdown on the code
        // button.
        time = new TimeCount(60000, 1000, act_verify_gain_t);
    }

    //请求数据
    private void loadData() {
        String password = null;
        try {
            // If encryption throws, password stays null and goes into the map as null.
            password = RSACoder.encrypt(passwordNew.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", userName.getText().toString());
        map.put("vCode", vcode.getText().toString());
        map.put("nickname", nickName.getText().toString());
        map.put("password", password);
        map.put("areaCode", telCode);
        // The 1 here is the what value handled by the registration branch of handleMessage.
        HttpHelper.getInstance().getData("https://www.recruit-app.example/compass/user/p/UserReg?", this,
                handler, 1, true, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.act_verify_gain_t:
                // The phone must be numeric and not blank. The countdown starts before the request
                // is sent, and type 0 and the area code go with the phone.
                if (CheckCode.isNumeric(userName.getText().toString()) && userName.getText().toString().trim
                        ().length() > 0) {//有效手机号，可发送验证码
                    time.start();
                    Toast.makeText(this, R.string.request_sended, Toast.LENGTH_LONG).show();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("phone", userName.getText().toString());
                    map.put("type", "0");
                    map.put("areaCode", telCode);
                    HttpHelper.getInstance().getData("https://www.recruit-app.example/compass/p/GetValidCode?", this,
                            handler, 0, false, map);
                } else {
                    Toast.makeText(this, R.string.telphone_iswrong, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.seePassword:
                // Each press flips between plain text and masked input, then flips the flag so the
                // next press does the opposite.
                if (!mbDisplayFlg) { // 显示密码
                    seePassword.setBackgroundResource(R.drawable.see);
                    passwordNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    seePassword.setBackgroundResource(R.drawable.see_no); // 隐藏密码
                    passwordNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mbDisplayFlg = !mbDisplayFlg;
                // Requests a redraw so the new transformation shows at once.
                passwordNew.postInvalidate();
                break;
            case R.id.register_t:
                // Checks run in order: numeric phone, non-empty code, password of at least 6
                // characters after trimming, no Chinese characters, then a nickname of 1 to 20
                // characters. For example "  abc12 " trims to 5 characters and fails. The first
                // failing check shows its toast and nothing is sent.
                if (CheckCode.isNumeric(userName.getText().toString())) {//有效手机号
                    if (vcode.getText().toString().length() > 0) {//验证码不为空
                        //密码不能小于6位
                        if (passwordNew.getText().toString().trim().length() > 5) {
                            if (CheckCode.isContainChinese(passwordNew.getText().toString())) {
                                Toast.makeText(this, R.string.pass_not_null, Toast.LENGTH_SHORT).show();
                            } else {
                                if (nickName.getText().toString().length() > 0 && nickName.getText()
                                        .toString().length() < 21) {
                                    loadData();
                                } else {
                                    Toast.makeText(this, R.string.nick_name, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(this, R.string.pass_not_null, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        CustomToast.newToastLong(this, R.string.inputVerify);
                    }
                } else {
                    Toast.makeText(this, R.string.telphone_iswrong, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //注册成功后，登录
    private void LinkData() {
        // Uses the name and password saved in handleMessage. The reply comes back to handleMessage
        // as what 3.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", name);
        map.put("password", password);
        map.put("clientType", "Android");
        map.put("areaCode", telCode);
        HttpHelper.getInstance().getData("https://www.recruit-app.example/compass/user/p/UserLogin?", this,
                handler, 3, true, map);
    }

    //注册成功后，进行极光推送
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only code 6002 is retried, after 1000 * 60 = 60000 ms, and only when the device
            // reports a connection. Any other result is dropped.
            switch (code) {
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (HttpUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 *
                                60);
                    }
                    break;
            }
        }
    };

    //设置标签
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // Same retry rule as the alias callback, resending the tags set after 60 seconds
                // when connected.
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置标签
                    if (HttpUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 *
                                60);
                    }
                    break;
            }
        }
    };

    /**
     * Turns alias and tag messages into push library calls. Each call names the callback that may
     * resend the same message later, which forms the retry loop.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS://设置别名
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };
}
