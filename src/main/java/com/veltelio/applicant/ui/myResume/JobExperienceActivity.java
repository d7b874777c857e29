/*
 * Lists the user's work experience entries from the server and lets the user edit, add or delete
 * them. Loading sends a request whose reply comes to the handler as message code 0. There
 * SetJobInfo parses it into jobPreienceList and a fresh adapter is attached. A confirmed delete
 * sends a request answered as code 1, which removes the row saved in delPosition. Edits and
 * additions are started for a result, and a returning result code 0 reloads the list. The bottom
 * button moves on to the education screen and closes this one.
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
import com.veltelio.applicant.adapter.JobExpericeListAdapter;
import com.veltelio.applicant.bean.JobExperienVO;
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

public class JobExperienceActivity extends Activity implements View.OnClickListener{

	private LinearLayout backBtn;
	private Button addJobExperiBtn;
	private ListView lv_jobExperice;
	private JobExpericeListAdapter adapter;
	private RelativeLayout rl_add;
	/**
	 * Null until the first non-empty load reply; clicks and deletes index into it by list
	 * position.
	 */
	private List<JobExperienVO> jobPreienceList;
	private Animation animation;
	/**
	 * Set at long press and read in the code 1 reply; it must still be the index of the entry
	 * whose id was sent.
	 */
	private int delPosition;
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Logs.i(msg.obj.toString());
			if(msg.what==0){
				try {
					// An exact "[]" reply skips parsing, so an earlier list stays on screen.
					if(!"[]".equals(msg.obj.toString())){
						JSONArray job=new JSONArray(msg.obj.toString());
						// SetJobInfo replaces jobPreienceList before the adapter is built, so the
						// new adapter sees only this reply's entries.
						SetJobInfo(job);
						adapter=new JobExpericeListAdapter(JobExperienceActivity.this, jobPreienceList);
						lv_jobExperice.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == 1){
				// A Toast duration of 0 is Toast.LENGTH_SHORT.
				jobPreienceList.remove(delPosition);
				adapter.notifyDataSetChanged();
				Toast.makeText(JobExperienceActivity.this, R.string.delete_success, 0).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_job_experience_list);
		animation = AnimationUtils.loadAnimation(this, R.anim.push_out);
		InitViews();
		SetOnclick();
		LoadData();
		
	}

	private void InitViews(){
		lv_jobExperice=(ListView)findViewById(R.id.listview_jobExperice);
		backBtn=(LinearLayout)findViewById(R.id.backBtn);
		addJobExperiBtn=(Button)findViewById(R.id.addJobExperiBtn);
		rl_add=(RelativeLayout)findViewById(R.id.rl_add);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JobExperienceActivity.this.finish();
			}
		});
		lv_jobExperice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(JobExperienceActivity.this,AddJobExperienceActivity.class);
				// Only the entry id is passed; no other fields go along as extras.
				intent.putExtra("id", jobPreienceList.get(arg2).getId());
				startActivityForResult(intent, 0);
			}
		});
		lv_jobExperice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				delPosition = arg2;
				showInfo(arg1, delPosition);
				// Returning true consumes the long press, which keeps the item click from opening
				// the editor as well.
				return true;
			}
		});
	}
	
	private void SetOnclick(){
		addJobExperiBtn.setOnClickListener(this);
		rl_add.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add:
			if (GlobalApplication.getInstance().autoLogin()) {
				startActivityForResult(new Intent(JobExperienceActivity.this, AddJobExperienceActivity.class), 0);
			}else{
				startActivity(new Intent(JobExperienceActivity.this, UserCenterLoginActivity.class));
			}
			break;
		case R.id.addJobExperiBtn:
			// Logged-in users move on to the education screen; finish then sends result code 5 to
			// this screen's caller.
			if (GlobalApplication.getInstance().autoLogin()) {
				startActivity(new Intent(this, EducationActivity.class));
				finish();
			}else{
				startActivity(new Intent(this, UserCenterLoginActivity.class));
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 equals RESULT_CANCELED; other result codes do not reload.
		if (resultCode == 0) {
			LoadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void LoadData(){
		Map<String,String> map=new HashMap<String, String>();
		HttpHelper.getInstance().getData("http://www.resume-host.example/compass/user/experiencelist", this, handler, 0, true, map);
	}
	
	private void SetJobInfo(JSONArray job) throws JSONException{
		// A new list is made per call. A malformed element throws JSONException out to the
		// handler, which catches it before the adapter is replaced.
		jobPreienceList=new ArrayList<JobExperienVO>();
		for (int i = 0; i < job.length(); i++) {
			JSONObject jobPosit = job.getJSONObject(i);
			Gson g=new Gson();
			// Each element is turned back into text and mapped by Gson onto JobExperienVO fields
			// by name.
			JobExperienVO bean=g.fromJson(jobPosit.toString(), JobExperienVO.class);
			jobPreienceList.add(bean);
		}
	}
	
	public void showInfo(View view,final int position) {
		new AlertDialog.Builder(this).setTitle(R.string.messge_title).setMessage(R.string.enterDel)
		.setPositiveButton(R.string.ok_, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				JobExperienVO bean = jobPreienceList.get(position);
				// The id is passed straight through as a string; the list changes only when the
				// code 1 reply arrives.
				DelInterData(bean.getId());
			}
		}).setNegativeButton(R.string.no_, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	public void deleteItem(View view,final int position) {
		// Each call replaces the shared animation's listener; the entry is dropped from the list
		// only once the animation ends.
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				jobPreienceList.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void DelInterData(String id) {
		Map<String,String> map=new HashMap<String, String>();
		map.put("id", id);
		// Uses message code 1 so the reply reaches the branch that removes delPosition.
		HttpHelper.getInstance().getData("http://www.resume-host.example/compass/user/RemoveExperience", this, handler, 1, true, map);
	}
	
	// Always hands result code 5 back to the caller
	public void finish() {
		setResult(5);
		super.finish();
	}
}
