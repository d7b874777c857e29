/*
 * Edits the user's self-introduction and its keyword tags. Creating the screen loads the saved
 * text and tags, which come back to the handler as message 0. The keyword row opens
 * KeyWordActivity, and a result of 501 replaces the selected tags. Both save buttons need
 * autoLogin and non-blank text, then send the text and the tag ids, which come back as message 1.
 * After a successful save the screen closes, and it opens JobExperienceActivity if the "save and
 * next" button was used.
 */
package com.veltelio.applicant.ui.myResume;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.dbModel.ResumeDetailModel;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.WordWrapView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @function 自我介绍
 */
public class SelfIntroduceActivity extends BaseActivity implements
		View.OnClickListener {

	// 标签
	private WordWrapView wordWrapView;
	// 输入自我介绍
	private EditText edit_yourIntroduce;
	// 保存按钮
	private Button btn_save_introduce, btn_save_next;
	// 选中的标签字符串
	private String cbStr = "";
	// 选中的标签ID
	private String cbId = "";

	/**
	 * Tapping this row opens the keyword picker.
	 */
	private RelativeLayout rl_key_word;

	private LinearLayout backBtn;

	/**
	 * Set by whichever save button was pressed and read when the save reply arrives, to decide
	 * whether to go on to the next step.
	 */
	private Boolean nextFlag = false;
	private ResumeDetailModel model;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Logs.i(msg.obj.toString());
			if (msg.what == 0) {
				// A device language of "zh" shows the Chinese tag names, and any other language
				// shows the English ones.
				Locale locale = getResources().getConfiguration().locale;
				String language = locale.getLanguage();
				model = GsonUtil.fromJson(msg.obj.toString(),
						ResumeDetailModel.class);
				edit_yourIntroduce.setText(model.getSelfIntroduction());
				String label = "";
				if (language.equals("zh")) {
					label = model.getWordTextZH();
				} else {
					label = model.getWordTextEN();
				}
				// cbStr holds the tag names that are shown and passed to the picker. cbId holds
				// the ids that are sent on save.
				cbStr = label;
				cbId = model.getIntroductionWord();
				// Visibility ends up following the last element of the split. "A,B" shows the
				// tags, "" gives [""] and hides them, "A," drops the trailing empty part and shows
				// them, and ",A" hides then shows them again.
				String[] arraySelcet = label.split(",");
				for (int i = 0; i < arraySelcet.length; i++) {
					if (arraySelcet[i] != null && !"".equals(arraySelcet[i])) {
						wordWrapView.setVisibility(View.VISIBLE);
						final TextView textview = new TextView(
								SelfIntroduceActivity.this);
						textview.setText(arraySelcet[i]);
						textview.setTextColor(getResources().getColor(
								R.color.title_bg));
						textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
						wordWrapView.addView(textview);

					} else {
						wordWrapView.setVisibility(View.GONE);
					}
				}
			} else if (msg.what == 1) {
				Toast.makeText(SelfIntroduceActivity.this,
						R.string.save_access, Toast.LENGTH_SHORT).show();
				// Result 5 is set before finishing, and with nextFlag set the next resume step
				// opens.
				setResult(5);
				finish();
				if (nextFlag) {
					Intent intentNext = new Intent(SelfIntroduceActivity.this,
							JobExperienceActivity.class);
					startActivity(intentNext);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_introdace);
		// initViews is called directly here, and it ends by starting the load.
		initViews();
	}

	@Override
	protected void initViews() {
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		wordWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
		btn_save_introduce = (Button) findViewById(R.id.btn_save_introduce);
		btn_save_next = (Button) findViewById(R.id.btn_save_next);
		edit_yourIntroduce = (EditText) findViewById(R.id.edit_yourIntroduce);
		rl_key_word = (RelativeLayout) findViewById(R.id.rl_key_word);
		btn_save_introduce.setOnClickListener(this);
		btn_save_next.setOnClickListener(this);
		rl_key_word.setOnClickListener(this);

		// The back button asks for confirmation, and confirming leaves without saving.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CustomDialog dialog = new CustomDialog.Builder(
						SelfIntroduceActivity.this)
						.setMessage(
								getResources().getString(R.string.enterExit))
						.setPositiveButton(
								getResources().getString(R.string.confirm),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										finish();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.cancel),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();

			}
		});
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_key_word:
			Intent intent = new Intent(this, KeyWordActivity.class);
			// The current tag names go to the picker, and its reply comes back in
			// onActivityResult.
			intent.putExtra("cbStr", cbStr);
			// 0表示自我介绍的关键词
			intent.putExtra("type", "0");
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_save_next:
			// If autoLogin fails, the login screen opens and nothing is saved.
			if (GlobalApplication.getInstance().autoLogin()) {
				nextFlag = true;
				if (Verification()) {
					SaveData();
				}
			} else {
				startActivity(new Intent(SelfIntroduceActivity.this,
						UserCenterLoginActivity.class));
			}
			break;
		case R.id.btn_save_introduce:
			if (GlobalApplication.getInstance().autoLogin()) {
				nextFlag = false;
				if (Verification()) {
					SaveData();
				}
			} else {
				startActivity(new Intent(SelfIntroduceActivity.this,
						UserCenterLoginActivity.class));
			}
			break;
		}

	}

	private void loadData() {
		// The request has no parameters, and its reply arrives as message 0.
		Map<String, String> map = new HashMap<String, String>();
		HttpHelper.getInstance().getData(
				"http://www.jobsite.example/compass/user/ViewIntroduction?",
				SelfIntroduceActivity.this, handler, 0, true, map);
	}

	// 保存数据
	private void SaveData() {
		String wordStr = "";
		for (int i = 0; i < wordWrapView.getChildCount(); i++) {
			TextView tv = (TextView) wordWrapView.getChildAt(i);
			wordStr += tv.getText().toString() + ",";
		}
		if (wordStr.length() != 0) {
			wordStr.substring(0, wordStr.length() - 1);
		}
		Map<String, String> map = new HashMap<String, String>();
		// The request carries the introduction text and the selected tag ids from cbId, and its
		// reply arrives as message 1.
		map.put("selfIntroduction", edit_yourIntroduce.getText().toString());
		map.put("introductionWord", cbId);
		HttpHelper.getInstance().getData(
				"http://www.jobsite.example/compass/user/SaveIntroduction?",
				SelfIntroduceActivity.this, handler, 1, true, map);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void initObj() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 点击了关键词时
		switch (resultCode) {
		// This switches on the result code, not the request code. Result 501 carries the new cbId
		// and cbStr, and any other result leaves the tags alone.
		case 501:
			cbId = data.getStringExtra("cbId");
			cbStr = data.getStringExtra("cbStr");
			String[] str = cbStr.split(",");
			// The old tags are cleared first so the rebuilt set replaces them instead of adding to
			// them.
			wordWrapView.removeAllViews();
			for (int i = 0; i < str.length; i++) {
				if (str[i] != null && !str[i].equals("")) {
					wordWrapView.setVisibility(View.VISIBLE);
					final TextView textview = new TextView(this);
					textview.setText(str[i]);
					textview.setTextColor(getResources().getColor(
							R.color.title_bg));
					textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
					wordWrapView.addView(textview);
				} else {
					wordWrapView.setVisibility(View.GONE);
				}
			}
			break;

		}
	}

	// 验证数据
	private Boolean Verification() {
		String name = edit_yourIntroduce.getText().toString();
		// Whitespace-only text is rejected, but text that passes is sent without trimming.
		if (name == null || "".equals(name.trim())) {
			Toast.makeText(
					SelfIntroduceActivity.this,
					R.string.resume_verify_introduction,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the same confirm dialog as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog dialog = new CustomDialog.Builder(
					SelfIntroduceActivity.this)
					.setMessage(getResources().getString(R.string.enterExit))
					.setPositiveButton(
							getResources().getString(R.string.confirm),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.cancel),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			dialog.show();

		}
		return false;
	}

}
