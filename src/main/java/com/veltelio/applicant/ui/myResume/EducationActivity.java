/*
 * Shows the user's education entries in a list fetched from the server, and lets the user open one
 * for editing, add a new one, or delete one after confirming. Every network reply arrives on the
 * handler: message code 0 rebuilds the list from a JSON array, and code 1 removes the row chosen
 * for deletion. A long press records the row in delPosition before the delete request is sent, so
 * the handler can drop that row once the server answers. Returning from the edit screen with
 * result code 0 starts a fresh load.
 */
package com.veltelio.applicant.ui.myResume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.EducationListAdapter;
import com.veltelio.applicant.bean.UserEducationVO;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationActivity extends Activity implements View.OnClickListener{

	private Button saveBtnEducation,addJobExperiBtn;
	private LinearLayout backBtn;
	private ListView lv_education;
	private EducationListAdapter adapter;
	private RelativeLayout rl_add;
	/**
	 * Filled only by a load reply and null until then; every index used by clicks and deletes
	 * refers to this list.
	 */
	private List<UserEducationVO> userEducationVOList;
	private Animation animation;
	/**
	 * Row index saved at long press and read by the code 1 reply, so it must still point at the
	 * row whose id was sent.
	 */
	private int delPosition;

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be non-null, since it is turned into a string before either branch
			// runs.
			Logs.i(msg.obj.toString());
			if(msg.what==0){
				try {
					// A reply of exactly "[]" leaves any earlier list and adapter as they were.
					if(!"[]".equals(msg.obj.toString())){
						JSONArray response=new JSONArray(msg.obj.toString());
						// A new list and adapter are built on every non-empty load, so entries
						// from an earlier load do not remain.
						userEducationVOList=new ArrayList<UserEducationVO>();
						for (int i = 0; i < response.length(); i++) {
							JSONObject jobPosit = response.getJSONObject(i);
							Gson g=new Gson();
							UserEducationVO bean=g.fromJson(jobPosit.toString(), UserEducationVO.class);
							userEducationVOList.add(bean);
						}
						adapter=new EducationListAdapter(EducationActivity.this, userEducationVOList);
						lv_education.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == 1){
				// Runs when the delete request for the confirmed row comes back; a Toast duration
				// of 0 is Toast.LENGTH_SHORT.
				userEducationVOList.remove(delPosition);
				adapter.notifyDataSetChanged();
				Toast.makeText(EducationActivity.this, R.string.delete_success, 0).show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_education_list);
		// Loaded once and reused by deleteItem for each row it animates.
		animation = AnimationUtils.loadAnimation(this,R.anim.push_out);
		InitViews();
		SetOnclick();
		LoadData();
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EducationActivity.this.finish();
			}
		});
	}
	private void InitViews(){
		backBtn=(LinearLayout)findViewById(R.id.backBtn);
		lv_education=(ListView)findViewById(R.id.lv_education);
		saveBtnEducation=(Button)findViewById(R.id.saveBtn_education);
		addJobExperiBtn=(Button)findViewById(R.id.addJobExperiBtn);
		rl_add=(RelativeLayout)findViewById(R.id.rl_add);
		lv_education.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(EducationActivity.this,AddEducationActivity.class);
				UserEducationVO bean = userEducationVOList.get(arg2);
				// The id is sent as a string by appending "", and the other fields go over
				// unchanged, so the edit screen opens pre-filled with this entry.
				intent.putExtra("id", bean.getId()+"");
				intent.putExtra("schoolName", bean.getSchoolName());
				intent.putExtra("education", bean.getEducation());
				intent.putExtra("specialty", bean.getSpecialty());
				intent.putExtra("startDate", bean.getStartDate());
				intent.putExtra("endDate", bean.getEndDate());
				intent.putExtra("content", bean.getContent());
				// onActivityResult does not check request code 0; only the result code decides
				// whether to reload.
				startActivityForResult(intent, 0);
			}
		});
		lv_education.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				delPosition = arg2;
				showInfo(arg1, arg2);
				// Returning true consumes the long press, so the item click that opens the editor
				// does not also fire.
				return true;
			}
		});
		
	}
	private void SetOnclick(){
		saveBtnEducation.setOnClickListener(this);
		addJobExperiBtn.setOnClickListener(this);
		rl_add.setOnClickListener(this);
	}
	private void LoadData(){
		Map<String,String> map=new HashMap<String, String>();
		// Sends an empty parameter map and routes the reply to the handler as message code 0.
		HttpHelper.getInstance().getData("http://www.resume-host.example/compass/user/ViewEdus", this, handler, 0, true, map);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_add:
				// Adding needs autoLogin to succeed; otherwise the login screen opens, and no
				// result is awaited from it.
				if (GlobalApplication.getInstance().autoLogin()) {
					startActivityForResult(new Intent(EducationActivity.this, AddEducationActivity.class), 0);
				}else{
					startActivity(new Intent(EducationActivity.this, UserCenterLoginActivity.class));
				}
				break;
			case R.id.addJobExperiBtn:
				if (GlobalApplication.getInstance().autoLogin()) {
					// Moves on to the language screen and closes this one, which also sends result
					// code 5 to whoever started it.
					startActivity(new Intent(EducationActivity.this, LanguageActivity.class));
					finish();
				}else{
					startActivity(new Intent(EducationActivity.this, UserCenterLoginActivity.class));
				}
				break;
			default:
				break;
		} 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 is the value of RESULT_CANCELED, which is also what a finished child returns if it
		// never set a result; any other code leaves the list as it is.
		if (resultCode == 0) {
			LoadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void showInfo(View view,final int position) {
		new AlertDialog.Builder(this).setTitle(R.string.messge_title).setMessage(R.string.enterDel)
		.setPositiveButton(R.string.ok_, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Nothing is removed locally here; the row goes away only when the server's reply
				// comes back as message code 1.
				UserEducationVO bean = userEducationVOList.get(position);
				DelInterData(bean.getId()+"");
			}
		}).setNegativeButton(R.string.no_, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	public void deleteItem(View view,final int position) {
		// The shared animation gets a new listener on every call, replacing the previous one, and
		// the row is removed only when the animation ends.
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				userEducationVOList.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void DelInterData(String id) {
		Map<String,String> map=new HashMap<String, String>();
		// Sent as message code 1, so the reply reaches the branch that removes delPosition.
		map.put("id", id);
		HttpHelper.getInstance().getData("http://www.resume-host.example/compass/user/RemoveEdu", this, handler, 1, true, map);
	}
	
	// Always hands result code 5 back to the caller
	public void finish() {
		setResult(5);
		super.finish();
	}
	
}
