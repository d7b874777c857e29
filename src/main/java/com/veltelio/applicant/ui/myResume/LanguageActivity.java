/*
 * Lets the user mark languages at three levels, loads the saved choices from the server and posts
 * changed choices back. onCreate fills strs with 23 localized names, finds the views and asks the
 * server for the saved choices. The reply reaches handler as what 0, which puts one checkbox per
 * language into each of the three wrap views and pre-checks the ones whose code is listed for that
 * level. Saving walks each view's checkboxes by position and maps them through codes into
 * comma-separated lists. The what 1 reply shows a toast, sets result 5 and closes the screen.
 */
package com.veltelio.applicant.ui.myResume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.WordWrapView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageActivity extends Activity implements View.OnClickListener {
	private LinearLayout backBtn;
	private Button saveBtnLanguage;
	private WordWrapView wordWrapView1;
	private WordWrapView wordWrapView2;
	private WordWrapView wordWrapView3;
	private Button btn_save_next; //保存并继续
	/**
	 * Empty until onCreate fills it; the handler loop runs strs.length times, so no checkbox is
	 * built before that.
	 */
	private String[] strs = new String[] {};
	/**
	 * Parallel to strs: codes[i] is the server code for strs[i] and for the i-th checkbox of every
	 * wrap view, so both arrays must keep the same length and order.
	 */
	private String[] codes={"zh","en","de","fr","ja","ko","yue","pt","ar","es","ru","hi","vi","th","fa","ms","jv","tr","it","bn","mr","ta","ur"  };
	/**
	 * Receives both server replies: what 0 carries the saved language lists, and what 1 means the
	 * save request returned.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Logs the raw reply before it is parsed.
			Logs.i(msg.obj.toString());
			if (msg.what == 0) {
				LayoutInflater inflater=LayoutInflater.from(LanguageActivity.this);
				try {
					// A reply that is not a JSON object throws JSONException, which is caught at
					// the end and leaves the wrap views empty.
					JSONObject response = new JSONObject(msg.obj.toString());
					String selectWord=response.optString("languageProfessional");
					String[] arrayWord=null;
					// optString gives "" for a missing key, so the array is built only for a
					// non-empty value; otherwise it stays null and the same test below skips the
					// matching loop.
					if(selectWord!=null&&!"".equals(selectWord))
					{
						arrayWord=selectWord.split(",");
					}
					String selectWord2=response.optString("languageGood");
					String[] arrayWord2=null;
					if(selectWord2!=null&&!"".equals(selectWord2))
					{
						arrayWord2=selectWord2.split(",");
					}
					
					String selectWord3=response.optString("languageNormal");
					String[] arrayWord3=null;
					if(selectWord3!=null&&!"".equals(selectWord3))
					{
						arrayWord3=selectWord3.split(",");
					}
					// First group, filled from languageProfessional. For example, with "en,ja" the
					// array is ["en","ja"], so the boxes at i=1 and i=4 start checked.
					for(int i=0;i<strs.length;i++)
					{
						// Inflated with no parent, so each pass makes a fresh checkbox that is
						// attached only by addView below.
						CheckBox checkbox = (CheckBox)inflater.inflate(R.layout.cb_keyword, null);
						checkbox.setBackgroundResource(R.drawable.resume_marking);
						checkbox.setText(strs[i]);
						checkbox.setTextColor(getResources().getColor(R.color.F2));
						if(selectWord!=null&&!"".equals(selectWord))
						{
							for(int j=0;j<arrayWord.length;j++)
							{
								if(arrayWord[j].equals(codes[i]))
								{
									// The box is checked before the listener is attached, so no
									// change event fires for it; that is why the selected colors
									// are also set by hand here.
									checkbox.setChecked(true);
									checkbox.setTextColor(getResources().getColor(R.color.white));
									checkbox.setBackgroundResource(R.drawable.resume_marking_select);
								}
							}
						}
						// Keeps text color and background in step with the checked state each time
						// the user toggles the box.
						checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
								if(isChecked)
								{
									arg0.setTextColor(getResources().getColor(R.color.white));
									arg0.setBackgroundResource(R.drawable.resume_marking_select);
								}
								else
								{
									arg0.setTextColor(getResources().getColor(R.color.F2));
									arg0.setBackgroundResource(R.drawable.resume_marking);
								}
							}
						});
						// Boxes are added in index order, and SaveData relies on that order to
						// turn a child position back into codes[i].
						wordWrapView1.addView(checkbox);
					}
					// Second group, filled the same way from languageGood. No rule ties the groups
					// together, so one language can be checked at more than one level.
					for(int i=0;i<strs.length;i++)
					{
						CheckBox checkbox = (CheckBox)inflater.inflate(R.layout.cb_keyword, null);
						checkbox.setBackgroundResource(R.drawable.resume_marking);
						checkbox.setText(strs[i]);
						checkbox.setTextColor(getResources().getColor(R.color.F2));
						if(selectWord2!=null&&!"".equals(selectWord2))
						{
							for(int j=0;j<arrayWord2.length;j++)
							{
								if(arrayWord2[j].equals(codes[i]))
								{
									checkbox.setChecked(true);
									checkbox.setTextColor(getResources().getColor(R.color.white));
									checkbox.setBackgroundResource(R.drawable.resume_marking_select);
								}
							}
						}
						checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
								if(isChecked)
								{
									arg0.setTextColor(getResources().getColor(R.color.white));
									arg0.setBackgroundResource(R.drawable.resume_marking_select);
								}
								else
								{
									arg0.setTextColor(getResources().getColor(R.color.F2));
									arg0.setBackgroundResource(R.drawable.resume_marking);
								}
							}
						});
						wordWrapView2.addView(checkbox);
					}
					// Third group, filled the same way from languageNormal.
					for(int i=0;i<strs.length;i++)
					{
						CheckBox checkbox = (CheckBox)inflater.inflate(R.layout.cb_keyword, null);
						checkbox.setBackgroundResource(R.drawable.resume_marking);
						checkbox.setText(strs[i]);
						checkbox.setTextColor(getResources().getColor(R.color.F2));
						if(selectWord3!=null&&!"".equals(selectWord3))
						{
							for(int j=0;j<arrayWord3.length;j++)
							{
								if(arrayWord3[j].equals(codes[i]))
								{
									checkbox.setChecked(true);
									checkbox.setTextColor(getResources().getColor(R.color.white));
									checkbox.setBackgroundResource(R.drawable.resume_marking_select);
								}
							}
						}
						checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
								if(isChecked)
								{
									arg0.setTextColor(getResources().getColor(R.color.white));
									arg0.setBackgroundResource(R.drawable.resume_marking_select);
								}
								else
								{
									arg0.setTextColor(getResources().getColor(R.color.F2));
									arg0.setBackgroundResource(R.drawable.resume_marking);
								}
							}
						});
						wordWrapView3.addView(checkbox);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(msg.what==1){
				// Reply to SaveData. The reply body is only logged, not checked, before success is
				// reported.
				Toast.makeText(LanguageActivity.this, R.string.save_access, Toast.LENGTH_SHORT).show();
				// The screen that started this one receives result code 5.
				setResult(5);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_language_list);
		// Must keep the same order as codes, because position i in each array names the same
		// language.
		strs = new String[] { this.getString(R.string.search_title_Chinese),
                this.getString(R.string.search_title_English),
                this.getString(R.string.search_title_German),
                this.getString(R.string.search_title_French),
                this.getString(R.string.search_title_Japanese),
                this.getString(R.string.search_title_kor),
                this.getString(R.string.search_title_Cantonese),
                this.getString(R.string.search_title_Portuguese),
                this.getString(R.string.search_title_Arabic),
                this.getString(R.string.search_title_Spaish),
                this.getString(R.string.search_title_Russian),
                this.getString(R.string.search_title_Dard),
                this.getString(R.string.search_title_yunan),
                this.getString(R.string.search_title_taiguo),
                this.getString(R.string.search_title_bosi),
                this.getString(R.string.search_title_malai),
                this.getString(R.string.search_title_guawa),
                this.getString(R.string.search_title_tuerqi),
                this.getString(R.string.search_title_edali),
                this.getString(R.string.search_title_mengjiala),
                this.getString(R.string.search_title_maladi) ,
                this.getString(R.string.search_title_damier),
                this.getString(R.string.search_title_wuerqi) };
		// Views are found before listeners are set on them, and the request is sent last so the
		// handler finds the wrap views already assigned.
		InitViews();
		SetOnclick();
		LoadData();
	}

	private void InitViews() {
		wordWrapView1 = (WordWrapView) findViewById(R.id.view_wordwrap1);
		wordWrapView2 = (WordWrapView) findViewById(R.id.view_wordwrap2);
		wordWrapView3 = (WordWrapView) findViewById(R.id.view_wordwrap3);
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		// Asks for confirmation. Confirm closes the screen without saving and cancel only
		// dismisses the dialog.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomDialog dialog = new CustomDialog.Builder(LanguageActivity.this).setMessage(
						getResources().getString(R.string.enterExit))
						.setPositiveButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								}).setNegativeButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
				
			}
		});
		
		saveBtnLanguage = (Button) findViewById(R.id.saveBtn_language);
		btn_save_next=(Button) findViewById(R.id.btn_save_next);
		
		
	}
	private void SetOnclick()
	{
		saveBtnLanguage.setOnClickListener(this);
		btn_save_next.setOnClickListener(this);
	}
	private void LoadData()
	{
		// The load request sends no parameters.
		Map<String, String> map = new HashMap<String, String>();
		// Passes handler and 0, which matches the what 0 branch that builds the checkboxes.
		HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/ViewLanguages", this, handler, 0, true, map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveBtn_language:
			// Both buttons do the same thing: save when autoLogin() returns true, otherwise open
			// the login screen and save nothing.
			if(GlobalApplication.getInstance().autoLogin()){
	        	SaveData();
	        }else {
	        	startActivity(new Intent(this, UserCenterLoginActivity.class));
	        }
			
			
			break;
		case R.id.btn_save_next://保存并继续
			if(GlobalApplication.getInstance().autoLogin()){
	        	SaveData();
	        }else {
	        	startActivity(new Intent(this, UserCenterLoginActivity.class));
	        }
			break;
		default:
			break;
		}
	}
	private void SaveData()
	{
		// Before the load reply has built the checkboxes, or after it failed to parse, there is
		// nothing to read, so no request is sent.
		if(wordWrapView1.getChildCount()==0)
		{
			return;
		}
		//擅长
		String cbStr1="";
		String cbCode1="";
		// The child position i stands for codes[i]. For example, checking the first and third
		// boxes gives cbCode1 "zh,de," before trimming.
		for(int i=0;i<wordWrapView1.getChildCount();i++)
		{
			CheckBox cb=(CheckBox) wordWrapView1.getChildAt(i);
			if(cb.isChecked())
			{
				cbStr1+=cb.getText().toString()+",";
				cbCode1+=codes[i]+",";
			}
		}
		// Drops the trailing comma, so "zh,de," becomes "zh,de"; with nothing checked the string
		// stays "".
		if(cbStr1.length()!=0)
		{
			cbStr1=cbStr1.substring(0, cbStr1.length() - 1);
			cbCode1=cbCode1.substring(0, cbCode1.length() - 1);
		}
		//良好
		String cbStr2="";
		String cbCode2="";
				for(int i=0;i<wordWrapView2.getChildCount();i++)
				{
					CheckBox cb=(CheckBox) wordWrapView2.getChildAt(i);
					if(cb.isChecked())
					{
						cbStr2+=cb.getText().toString()+",";
						cbCode2+=codes[i]+",";
					}
				}
				if(cbStr2.length()!=0)
				{
					cbStr2=cbStr2.substring(0, cbStr2.length() - 1);
					cbCode2=cbCode2.substring(0, cbCode2.length() - 1);
				}
		//一般
		String cbStr3="";
		String cbCode3="";
		for(int i=0;i<wordWrapView3.getChildCount();i++)
		{
			CheckBox cb=(CheckBox) wordWrapView3.getChildAt(i);
			if(cb.isChecked())
			{
				cbStr3+=cb.getText().toString()+",";
				cbCode3+=codes[i]+",";
			}
		}
		if(cbStr3.length()!=0)
		{
			cbStr3=cbStr3.substring(0, cbStr3.length() - 1);
			cbCode3=cbCode3.substring(0, cbCode3.length() - 1);
		}
		//保存数据
		Map<String, String> map = new HashMap<String, String>();
		// Every level is always sent, as "" when nothing in it is checked, so the server sees an
		// empty selection for that level.
		map.put("languageProfessional", cbCode1);
		map.put("languageGood", cbCode2);
		map.put("languageNormal", cbCode3);
		// Passes handler and 1, which matches the branch that reports success and closes the
		// screen.
		HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/SaveLanguage", this, handler, 1, true, map);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key shows the same confirmation dialog as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
            CustomDialog dialog = new CustomDialog.Builder(this).setMessage(
            		getResources().getString(R.string.enterExit))
                    .setPositiveButton(getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            dialog.show();

        }
		// Returns false for every key, including back after the dialog is shown.
		return false;
	}

}
