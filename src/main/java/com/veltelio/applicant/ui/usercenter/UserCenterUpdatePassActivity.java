/*
 * Change-password screen with old, new and confirm fields. Submitting runs a chain of checks; only
 * when all pass are both passwords encrypted through RSACoder and posted with type "2", with the
 * reply arriving in handleMessage as what 0. A success code shows a toast and closes the screen;
 * any other code shows a failure toast. The eye toggle switches only the new-password field
 * between plain and masked text, tracked by mbDisplayFlg.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class UserCenterUpdatePassActivity extends BaseActivity implements View.OnClickListener{
	private EditText oldPassword,newPassword,confirmPass;
	private Button confirm;
	private LinearLayout backBtn;
	private TextView change;
	/**
	 * False means the new password is masked; each toggle flips it after updating the icon and the
	 * transformation.
	 */
	private Boolean mbDisplayFlg = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_pass);
		setActivitys(this);
		init();
	}

	@Override 
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 0:
			CodeModel model = GsonUtil.fromJson(arg0.obj.toString(),CodeModel.class);
			// A null parse result shows no toast and leaves the screen open.
			if (model != null) {
				if (model.getCode() == 0) {
					CustomToast.newToastLong(this, R.string.access);
					finish();
				}else {
					CustomToast.newToastLong(this, R.string.bad);
				}

			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void initViews() {
		title.setText(R.string.update_pass);
		oldPassword = (EditText) findViewById(R.id.phone_number);
		newPassword = (EditText) findViewById(R.id.act_register_verify_t);
		confirmPass = (EditText) findViewById(R.id.nickName);
		change = (TextView) findViewById(R.id.changePass);
		confirm = (Button) findViewById(R.id.submitPass);
		
		change.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	@Override
	protected void initObj() {
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.changePass:
			// When the field is masked, this shows the text with the see icon; otherwise it masks
			// the text again with the see_no icon.
			if (!mbDisplayFlg) {
				change.setBackgroundResource(R.drawable.see);
				newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else {
				change.setBackgroundResource(R.drawable.see_no);
				newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			mbDisplayFlg = !mbDisplayFlg;
			newPassword.postInvalidate();
			break;
		case R.id.submitPass:
			// Checks run in order: the old password is 6 to 10 characters after trimming and has
			// no Chinese characters; the new password meets the same rule; new differs from old;
			// confirm meets the length rule; confirm equals new. For example, old "abc12" fails
			// the first check and shows pass_not_null, while old "abc123" with new "abc123"
			// reaches newpass_not_oldpass.
			if (oldPassword.getText().toString().trim().length()>5 && !(CheckCode.isContainChinese(oldPassword.getText().toString()))  && oldPassword.getText().toString().trim().length()<11) {
				if (newPassword.getText().toString().trim().length()>5 &&  !(CheckCode.isContainChinese(newPassword.getText().toString())) && newPassword.getText().toString().trim().length()<11) {
					if (!oldPassword.getText().toString().equals(newPassword.getText().toString())) {
						if (confirmPass.getText().toString().trim().length()>5 &&  !(CheckCode.isContainChinese(confirmPass.getText().toString())) && confirmPass.getText().toString().trim().length()<11) {
							if (newPassword.getText().toString().equals(confirmPass.getText().toString())) {
								
								// Encryption happens inside the try, so an exception from RSACoder
								// or from the request call shows pass_set_fail instead of crashing
								// the screen.
								try {
									Map<String, String> map = new HashMap<String, String>();
									map.put("access_token", "0");
									map.put("oldPassword", RSACoder.encrypt(oldPassword.getText().toString()));
									map.put("newPassword", RSACoder.encrypt(newPassword.getText().toString()));
									map.put("type", "2");
									// Same save address as the nickname screen; type "2" marks a
									// password change, and the reply arrives as what 0.
									HttpHelper.getInstance().getData("http://www.jobcenter.example/compass/user/SaveUserInfo", this, handler, 0, false, map);
								} catch (Exception e) {
									e.printStackTrace();
									CustomToast.newToastLong(this, R.string.pass_set_fail);
								}
							} else {
								CustomToast.newToastLong(this, R.string.not_agreement);
							}
						} else {
							CustomToast.newToastLong(this, R.string.user_input_verify_password);
						}
					}else {
						CustomToast.newToastLong(this, R.string.newpass_not_oldpass);
					}
				} else {
					CustomToast.newToastLong(this, R.string.pass_not_null);
				}
			} else {
				CustomToast.newToastLong(this, R.string.pass_not_null);
			}
			break;
		default:
			break;
		}
		
	}

}
