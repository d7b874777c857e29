/*
 * Lets the user pick up to 20 keyword labels for the resume from a list fetched from the server,
 * and returns the choice to the caller. onCreate requests the labels with the "type" extra and an
 * optional "wordGroup". handleMessage then turns the JSON reply into one checkbox per label inside
 * a wrapping layout, pre-checking those whose text appears in the comma-separated "cbStr" extra.
 * selectNum tracks how many boxes are checked and drives the count label. The confirm button reads
 * the checked boxes back in the same order as arrayLabel, so each box's position gives its label
 * id.
 */
package com.veltelio.applicant.ui.myResume;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.DialogAddKeyword;
import com.veltelio.applicant.widget.WordWrapView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyWordActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout backBtn;
	private Button buttonKeyWord;
	private RelativeLayout rl_add;
	private DialogAddKeyword dialogAdd;
	private TextView tv_num;
	private WordWrapView wordWrapView;
	/**
	 * Kept from the reply so setKeyWord can match checkbox position i to label i.
	 */
	private JSONArray arrayLabel;
	/**
	 * Starts from the number of names passed in "cbStr", then moves up or down as boxes change.
	 */
	private int selectNum=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_key_word);
		String selectWord=getIntent().getStringExtra("type");
		String wordGroup = getIntent().getStringExtra("wordGroup");
		initViews();
		SetOnclick();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", selectWord);
		// wordGroup is sent only when present and non-empty; type is always put, even when it is
		// null.
		if(wordGroup!=null&&!"".equals(wordGroup)){
			map.put("wordGroup", wordGroup);
		}
		// The reply is expected as message code 0, the only code handleMessage acts on.
		HttpHelper.getInstance().getData("http://www.resume-host.example/compass/p/labellist?", this, handler, 0, false,map);
		wordWrapView=(WordWrapView) findViewById(R.id.view_wordwrap);
	}

	@Override
	protected void initObj() {
	}

	@Override
	protected void initViews() {
		backBtn=(LinearLayout)findViewById(R.id.backBtn);
		rl_add=(RelativeLayout)findViewById(R.id.rl_add);
		tv_num=(TextView)findViewById(R.id.tv_num);
		buttonKeyWord=(Button) findViewById(R.id.buttonKeyWord);
	}
	
	private void SetOnclick(){
		backBtn.setOnClickListener(this);
		rl_add.setOnClickListener(this);
		buttonKeyWord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add:
			// The dialog is created once and reused on later taps; its listener only shows a
			// toast.
			if (dialogAdd==null) {
				dialogAdd=new DialogAddKeyword(this, R.string.resume_key_word);
				dialogAdd.setOnCreateListener(new DialogAddKeyword.OnCreateListener() {
					
					@Override
					public void onCreate(String name) {
						Toast.makeText(KeyWordActivity.this, R.string.word_add_success, Toast.LENGTH_LONG).show();
					}
				});
			}
			dialogAdd.show();
			break;
		case R.id.buttonKeyWord:
			// The result is set before finishing so the caller receives it together with result
			// code 501.
			setKeyWord();
			finish();
			break;
		case R.id.backBtn:
			finish();
			break;
		default:
			break;
		}
	}
	
	// Returns at most 20 checked keywords, as comma-separated ids and names
	public void setKeyWord() {
		String cbStr = "";
		String cbId = "";
		CheckBox cb;
		int keynum=0;
		// Children are added in label order, so index i of the layout matches index i of
		// arrayLabel.
		for (int i = 0; i < wordWrapView.getChildCount(); i++) {
			cb = (CheckBox) wordWrapView.getChildAt(i);
			if (cb.isChecked()) {
				keynum++;
				// Boxes beyond the twentieth checked one are counted but not added to the result.
				if (keynum<=20) {
					try {
						// An index with no matching label throws; the exception is caught and only
						// that box is skipped.
						String strId=arrayLabel.getJSONObject(i).optString("id");
						cbId += strId + ",";
						cbStr += cb.getText().toString() + ",";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		Intent mIntent = new Intent();
		// Trims the trailing comma, so "a,b," becomes "a,b"; with nothing checked, both extras
		// stay empty strings.
		if(cbStr.length()!=0){
			cbStr = cbStr.substring(0, cbStr.length() - 1);
			cbId = cbId.substring(0, cbId.length() - 1);
		}
		mIntent.putExtra("cbId", cbId);
		mIntent.putExtra("cbStr", cbStr);
		// Both extras are always present, even when empty.
		setResult(501, mIntent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what==0) {
			String[] arrayWord=null;
			// The names already chosen arrive as one comma-separated string; for example "A,B,C"
			// gives selectNum 3.
			String selectWord=getIntent().getStringExtra("cbStr");
			if(selectWord!=null&&!"".equals(selectWord)){
				arrayWord=selectWord.split(",");
				if(arrayWord.length!=0){
					selectNum=arrayWord.length;
				}
			}

			try {
				Resources resources = getResources();
				Configuration conf = resources.getConfiguration();
				Locale locale = conf.locale;
				String language = locale.getLanguage();
				// A JSON parse failure lands in the catch below, leaving no boxes and the count
				// label unset.
				arrayLabel=new JSONArray(msg.obj.toString());

				// Shows checked over total labels, for example 3/12.
				tv_num.setText(selectNum+"/"+arrayLabel.length());
				LayoutInflater inflater = LayoutInflater.from(this);
				for (int i = 0; i < arrayLabel.length(); i++) {
					JSONObject label=arrayLabel.getJSONObject(i);
					final CheckBox checkbox = (CheckBox)inflater.inflate(R.layout.cb_keyword, null);
					checkbox.setBackgroundResource(R.drawable.resume_marking);
					checkbox.setTextColor(getResources().getColor(R.color.F2));
					// When the locale language is "zh", labels show nameZhCn and are matched
					// against it; every other language uses nameEn.
					if (language.equals("zh")) {
						checkbox.setText(label.optString("nameZhCn"));
					}else{
						checkbox.setText(label.optString("nameEn"));
					}
					// Matching is exact string equality against the displayed name.
					if(selectWord!=null&&!"".equals(selectWord)){
						for (int j = 0; j < arrayWord.length; j++) {
							if (language.equals("zh")) {
								if (arrayWord[j].equals(label.optString("nameZhCn"))) {
									checkbox.setChecked(true);
									checkbox.setTextColor(getResources().getColor(R.color.white));
									checkbox.setBackgroundResource(R.drawable.resume_marking_select);
								}
							}else{
								if (arrayWord[j].equals(label.optString("nameEn"))) {
									checkbox.setChecked(true);
									checkbox.setTextColor(getResources().getColor(R.color.white));
									checkbox.setBackgroundResource(R.drawable.resume_marking_select);
								}
							}
						}
					}
					 // The listener is attached after any pre-checking, so the setChecked calls
					 // above do not run it and do not change selectNum.
					 checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				         public void onCheckedChanged(CompoundButton arg0,boolean isChecked) {
				        	 if(isChecked){
				        		 // Once 20 are checked, a new check is undone and a notice is
				        		 // shown.
				        		 if(selectNum>=20){
				        			 Toast.makeText(KeyWordActivity.this, R.string.key_word_max, Toast.LENGTH_SHORT).show();
				        			 arg0.setChecked(false);
				        		 }else {
				        			 selectNum=selectNum+1;
				        			 arg0.setTextColor(getResources().getColor(R.color.white));
									 arg0.setBackgroundResource(R.drawable.resume_marking_select);
								  	 tv_num.setText(selectNum+"/"+arrayLabel.length());
								 }
							}else {
								// Unchecking restores the normal style and lowers the count.
								arg0.setTextColor(getResources().getColor(R.color.F2));
								arg0.setBackgroundResource(R.drawable.resume_marking);
								selectNum=selectNum-1;
				        		tv_num.setText(selectNum+"/"+arrayLabel.length());
							}
				         }
				     });
					wordWrapView.addView(checkbox);
				}	
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return false;
	}
	
}
