/*
 * Second step of password recovery: reads the phone, code and area code passed in the intent
 * extras and checks a new password typed twice. It then RSA-encrypts the password and sends it as
 * step 2 of RetrievePassword. A reply with code 0 shows a success toast, opens the login screen
 * and finishes. onCreate calls initViews and initObj itself, and the values initObj reads are used
 * only when OK is clicked.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.util.CheckCode;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.md5.RSACoder;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

public class UserCenterForgetTwoActivity extends BaseActivity {
    private Button backBtn;
    private EditText pass,samePass;
    private Bundle bundle;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_password);
        setActivitys(this);
        backBtn = (Button) findViewById(R.id.brkFindPassword2);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initViews();
        initObj();
    }
    //handler
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // Only code 0 moves on to login; a null parse result shows the failure toast.
                CodeModel model = GsonUtil.fromJson(msg.obj.toString(),CodeModel.class);
                if (model != null) {
                    if (model.getCode() == 0) {
                        CustomToast.newToastLong(this, R.string.access);
                        Go(UserCenterLoginActivity.class, true);
                        finish();
                    }
                } else {
                    CustomToast.newToastLong(this, R.string.bad);
                }
                break;
        }
        return false;
    }
    protected void initViews() {
        pass = (EditText) findViewById(R.id.newPass);
        samePass = (EditText) findViewById(R.id.rePass);

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断用户输入的密码是否正确
                if (pass.getText().toString().trim().length() > 5 &&
                        !CheckCode.isContainChinese(pass.getText().toString()) &&
                        pass.getText().toString().trim().length() < 11) {

                    if (samePass.getText().toString().trim().length() > 5 &&
                            !CheckCode.isContainChinese(samePass.getText().toString()) &&
                            samePass.getText().toString().trim().length() < 11) {

                        // The trimmed texts must match; a mismatch shows errorPassword.
                        if (pass.getText().toString().trim().length() > 0 && pass.getText()
                                .toString().trim().equals(samePass.getText().toString().trim())){
                            try {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("phone", UserCenterForgetTwoActivity.this.phone);
                                map.put("step", "2");
                                map.put("userType", "2");
                                map.put("vCode", code);
                                map.put("areaCode", bundle.getString("areaCode"));
                                // RSACoder.encrypt may throw, and the catch then shows the failure
                                // toast in place of sending.
                                map.put("newPassword", RSACoder.encrypt(pass.getText().toString()));
                                HttpHelper.getInstance().getData(
                                        "https://www.applicant-api.example/compass/p/RetrievePassword?",
                                        UserCenterForgetTwoActivity.this, handler,
                                        1, false, map);

                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomToast.newToastLong(UserCenterForgetTwoActivity.this, R.string.bad);
                            }
                        }else {
                            CustomToast.newToastLong(UserCenterForgetTwoActivity.this, R.string.errorPassword);
                        }

                    } else {
                        CustomToast.newToastLong(UserCenterForgetTwoActivity.this, R.string.pass_not_null);
                    }
                } else {
                    CustomToast.newToastLong(UserCenterForgetTwoActivity.this, R.string.pass_not_null);
                }
            }
        });
    }
/**
 * Filled from the intent extras by initObj and sent back with the new password.
 */
private String phone,code;
    protected void initObj() {
        // The starting intent must carry extras with phone, code and areaCode, because bundle is
        // used here and again when OK is clicked.
        bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        code = bundle.getString("code");
    }
}
