/*
 * First step of password recovery. The user picks a country calling code, requests a verification
 * code for the phone number, then submits phone and code as step 1 of RetrievePassword. A reply
 * with code 0 passes the phone, code and area code to UserCenterForgetTwoActivity and closes this
 * screen. The code button runs a 60 second countdown each time a code is requested.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.util.CheckCode;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.TimeCount;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserCenterForgetActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone;
    private EditText code;
    private TextView codeBtn;
    private Button okBtn;
    private Spinner spinner; // 国家表
    private ArrayAdapter<String> adapter;
    /**
     * Set from the spinner's selected position and sent as areaCode in both requests; it stays
     * null until the spinner reports a selection.
     */
    private String telCode; // 手机号码(国家号码)
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retrieve_password);
        setActivity(this);
        init();
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Request code 0 is the send-code reply and 1 is the step-1 check of phone and code.
        switch(msg.what) {
            case 0:
                CodeModel models = GsonUtil.fromJson(msg.obj.toString(),CodeModel.class);
                // Only a failure is reported here; on success the countdown already running is the
                // only feedback.
                if (models == null || models.getCode() != 0) {
                    CustomToast.newToastLong(this, R.string.bad);
                }
                break;
            case 1:
                CodeModel model = GsonUtil.fromJson(msg.obj.toString(), CodeModel.class);
                if (model != null) {
                    // Only code 0 moves on; the bundle keys phone, code and areaCode must match
                    // what UserCenterForgetTwoActivity reads from its extras.
                    if (model.getCode() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone.getText().toString());
                        bundle.putString("code", code.getText().toString());
                        bundle.putString("areaCode", telCode);
                        Go(UserCenterForgetTwoActivity.class, bundle, true);
                        finish();
                    }
                } else {
                    CustomToast.newToastLong(this, R.string.bad);
                }
                break;
        }
        return false;
    }
    @Override
    protected void initViews() {
        codeBtn = (TextView) this.findViewById(R.id.loginBtn);
        codeBtn.setOnClickListener(this);
        title.setText(R.string.user_forget_password);
        okBtn = (Button) findViewById(R.id.ok);
        okBtn.setOnClickListener(this);
        phone = (EditText) findViewById(R.id.telPhone);
        code = (EditText) findViewById(R.id.code);
        // 选择国家号码
        spinner = (Spinner)findViewById(R.id.spinnerForgetCountry);
        // A Chinese system language picks the TelCodeCN labels, and any other language picks
        // TelCodeEN.
        String sta = getResources().getConfiguration().locale.getLanguage();
        Locale locale = getResources().getConfiguration().locale;   //获取当前系统的地区
        String language = locale.getLanguage();
        if (sta.equals("zh") || language.equals("zh")) {
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, UserCenterTelCode.TelCodeCN);
        }else {
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, UserCenterTelCode.TelCodeEN);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                // The selected position indexes telCode in parallel with the label arrays, so all
                // three must keep the same length and order.
                telCode = "" + UserCenterTelCode.telCode[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    @Override
    protected void initObj() {
        // Counts down 60000 ms in 1000 ms ticks on codeBtn; it must exist before the first click,
        // because onClick starts it.
        time = new TimeCount(60000, 1000,codeBtn);// 验证码按钮倒计时
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loginBtn:
                // The countdown starts before the request is sent, so the button counts down even
                // if sending the code fails.
                if (CheckCode.isNumeric(phone.getText().toString())){
                    time.start();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("phone", phone.getText().toString());
                    map.put("type", "0");
                    map.put("areaCode", telCode);
                    HttpHelper.getInstance().getData(
                            "https://www.applicant-api.example/compass/p/GetValidCodeForFindPassword?", this, handler,
                            0, false,map);
                }else {
                    CustomToast.newToastLong(this, R.string.inputPhoneNumer);
                }
                break;
            case R.id.ok:
                // Needs a numeric phone and a non-empty code before sending step 1 with userType
                // 2; the reply arrives as request code 1.
                if (CheckCode.isNumeric(phone.getText().toString())) {
                    if (code.getText().toString().length() > 0) {
                        try {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("phone", phone.getText().toString());
                            map.put("step", "1");
                            map.put("userType", "2");
                            map.put("vCode", code.getText().toString());
                            map.put("areaCode", telCode);
                            HttpHelper.getInstance().getData(
                                    "https://www.applicant-api.example/compass/p/RetrievePassword?",
                                    this, handler,
                                    1, true, map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CustomToast.newToastLong(this, R.string.inputVerify);
                    }
                } else {
                    CustomToast.newToastLong(this, R.string.telphone_iswrong);
                }
                break;
        }
    }
}
