/*
 * Screen for editing the user's nickname. It prefills the field from the "nickname" intent extra,
 * sends a 1 to 20 character name to the server on save, and handles the reply in handleMessage
 * under what 0. On a success code it stores the name through PrefUtils and returns it to the
 * caller under "nickname" with RESULT_OK.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.chat.userinfo.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public class UserCenterUpdateNickActivity extends BaseActivity{
	private EditText edit;
	private TextView save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_nick);
		init();
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			CodeModel models = GsonUtil.fromJson(msg.obj.toString(),
					CodeModel.class);
			// Code 0 means success; a null parse result or any other code only shows the failure
			// toast, and the screen stays open.
			if (models != null && models.getCode() == 0) {
				CustomToast.newToastLong(this, R.string.update_success);
				Bundle bundle = new Bundle();
				// The name is read from the field again when the reply arrives, and that value
				// goes both to PrefUtils and into the result bundle.
				bundle.putString("nickname", edit.getText().toString());
				PrefUtils.setUserName(edit.getText().toString());
				GoResult(bundle, RESULT_OK);
			} else {
				CustomToast.newToastLong(this, R.string.update_fail);
			}
			break;
		}
		return false;
	}

	@Override
	protected void initViews() {
		title.setText(R.string.update_nick);
		edit = (EditText) findViewById(R.id.edit);
		edit.setText(getIntent().getStringExtra("nickname"));
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Length is counted without trimming: a 20-character name is sent, while an empty
				// or 21-character name shows the nick_name toast and sends nothing.
				if (edit.getText().toString().length() > 0 && edit.getText().toString().length()<21) {
					Map<String,String> map = new HashMap<String,String>();
					map.put("access_token", "0");
					map.put("nickname", edit.getText().toString());
					map.put("type", "0");
					// Message what 0 routes the reply to handleMessage case 0. Type "0" marks a
					// nickname update; the password and phone screens post to the same address
					// with type "2" and "1".
					HttpHelper.getInstance().getData(
							"http://www.jobcenter.example/compass/user/SaveUserInfo",
							UserCenterUpdateNickActivity.this, handler, 0,true,map);
				}else{
					Toast.makeText(UserCenterUpdateNickActivity.this,R.string.nick_name, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initObj() {
		
	}

}
