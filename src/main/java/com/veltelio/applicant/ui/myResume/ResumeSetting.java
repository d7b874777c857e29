/*
 * Lets the user switch who can see their resume and keep a blacklist of companies. Every request
 * goes through HttpHelper with this activity's handler and a tag from 0 to 3, and handleMessage
 * has one case for each tag: 0 is the blacklist reply, 1 the company search reply, 2 the blacklist
 * save reply and 3 the visibility update reply. initObj loads the blacklist. Tapping the search
 * field opens SeachBlankListActivity, and the name it returns is searched. Tapping a search result
 * saves it to the blacklist, and a successful save reloads the blacklist, so that list replaces
 * the search results on screen.
 */
package com.veltelio.applicant.ui.myResume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.CompanyAdapter;
import com.veltelio.applicant.adapter.ResumeSettingAddBlankListAdapter;
import com.veltelio.applicant.bean.BlankComanyVo;
import com.veltelio.applicant.bean.CompanyInfoVO;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.GlobalApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:设置简历可见
 */
public class ResumeSetting extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	/**
	 * Results of the last tag-1 search. Item clicks index this list by position, so it is replaced
	 * together with the adapter of companyListView.
	 */
	private List<CompanyInfoVO> companyList;
	/**
	 * Blacklisted companies from the last tag-0 reply.
	 */
	private List<BlankComanyVo> blankList;
	private Intent mIntent;
	private int requestCode;
	private Switch whoSeeMyResume;
	private ListView companyListView; // 公司搜索列表
	private ListView listview; // 黑名单公司列表
	private CompanyAdapter companyAdapter;
	private ResumeSettingAddBlankListAdapter adapter;
	private EditText search;
	private TextView textView1;
	/**
	 * A flag of "open" selects the OpenResume caption, and anything else, including a missing
	 * extra (null), selects allResume.
	 */
	private String flag;
	/**
	 * A defFlag of "1" starts the switch checked, and any other value, or null, starts it
	 * unchecked.
	 */
	private String defFlag;
	private ImageButton btn_addBlankList;
	/**
	 * Resume id from the launching intent. It is sent with every visibility update.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_setting);
		defFlag = getIntent().getStringExtra("defFlag");
		flag = getIntent().getStringExtra("flag");
		id=getIntent().getStringExtra("id");
		init();
	}

	@Override
	protected void initViews() {
		textView1 = (TextView) findViewById(R.id.textView1);
		if ("open".equals(flag)) {
			textView1.setText(R.string.OpenResume);
		} else {
			textView1.setText(R.string.allResume);
		}
		search = (EditText) findViewById(R.id.edit_companyName);
		search.setOnClickListener(this);
		btn_addBlankList=(ImageButton)findViewById(R.id.btn_addBlankList);
		btn_addBlankList.setOnClickListener(this);
		title.setText(R.string.person_seting_text);
		companyListView = (ListView) findViewById(R.id.companyListView);
		listview = (ListView) findViewById(android.R.id.list);
		whoSeeMyResume = (Switch) findViewById(R.id.whoSeeMyResume);
		// The checked state is set before the listener is attached, so showing the initial state
		// sends no request.
		if ("1".equals(defFlag)) {
			whoSeeMyResume.setChecked(true);
		} else {
			whoSeeMyResume.setChecked(false);
		}
		// 设置谁可以看公司简历
		whoSeeMyResume
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Checked sends visibilityLevel "0" and unchecked sends "5", both to the
						// same endpoint with tag 3, whose reply only shows a success toast.
						Map<String, String> map = new HashMap<String, String>();
						if (isChecked) {
							map.put("id", id);
							map.put("visibleLevel", "0");
							HttpHelper
							.getInstance()
							.getData(
									"http://www.jobsite.example/compass/user/SetVisibleLevel",
									ResumeSetting.this, handler, 3, false, map);

						} else {
							map.put("id", id);
							map.put("visibleLevel", "5");
							HttpHelper
							.getInstance()
							.getData(
									"http://www.jobsite.example/compass/user/SetVisibleLevel",
									ResumeSetting.this, handler, 3, false, map);
						}
					}

				});

		// 公司搜索列表的条目点击事件
		companyListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position matches companyList because that list and the adapter are
						// replaced together in case 1.
						CompanyInfoVO vo = companyList.get(position);
						Map<String, String> map = new HashMap<String, String>();
						map.put("companyId", vo.getId() + "");
						map.put("companyName", vo.getCompanyName());
						HttpHelper.getInstance().getData(
								"http://www.jobsite.example/compass/user/SaveBlacklist",
								ResumeSetting.this, handler, 2, false, map);

					}
				});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}

	@Override
	public void finish() {
		// Every way of closing this screen reports result code 5 to the caller.
		setResult(5);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SeachBlankListActivity answers request 2 with the typed name, which is searched as the button does.
		if (requestCode == 2 && resultCode == 2) {
			search.setText(data.getStringExtra("blankCompanyName"));
			// This reuses the add button's path, so a returned name that is blank after trimming
			// sends no search.
			onClick(btn_addBlankList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_companyName:
			mIntent = new Intent();
			mIntent.setClass(this, SeachBlankListActivity.class);
			// Request code 2 is the value onActivityResult checks for.
			requestCode = 2;
			startActivityForResult(mIntent, requestCode);
			break;
		case R.id.btn_addBlankList:
			// A blank or whitespace-only name skips the request, and the untrimmed text is what
			// gets sent.
			if(search.getText().toString().trim().length()>0){
				Map<String, String> map = new HashMap<String, String>();
				map.put("companyName", search.getText().toString());
				HttpHelper.getInstance().getData(
						"http://www.jobsite.example/compass/user/p/SearchCompanyByName",
						this, handler, 1, false, map);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Cases 0 and 1 each hide one ListView and show the other, so the blacklist and the
			// search results never show together.
			blankList = GsonUtil.fromJson(msg.obj.toString(),
					new TypeToken<List<BlankComanyVo>>() {
					}.getType());
			if (blankList != null) {
				companyListView.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// A new adapter is built for each reply instead of updating the old one.
				adapter = new ResumeSettingAddBlankListAdapter(this,blankList);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			companyList = GsonUtil.fromJson(msg.obj.toString(),
					new TypeToken<List<CompanyInfoVO>>() {
					}.getType());
			if (companyList != null) {
				listview.setVisibility(View.GONE);
				companyListView.setVisibility(View.VISIBLE);
				companyAdapter = new CompanyAdapter(this);
				companyAdapter.setList(companyList);
				companyListView.setAdapter(companyAdapter);
			}
			break;
		case 2:
			CodeModel models = GsonUtil.fromJson(msg.obj.toString(),
					CodeModel.class);
			// Code 0 means the save worked, and the blacklist is then fetched again with tag 0. A
			// null result or any other code shows the no_have_data toast.
			if (models != null && models.getCode() == 0) {
				Toast.makeText(ResumeSetting.this, R.string.save_access,
						Toast.LENGTH_SHORT).show();
				Map<String, String> map = new HashMap<String, String>();
				HttpHelper
						.getInstance()
						.getData(
								"http://www.jobsite.example/compass/user/ViewBlacklist",
								ResumeSetting.this, handler, 0, true, map);
			} else {
				Toast.makeText(ResumeSetting.this, R.string.no_have_data,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 3:
			Toast.makeText(ResumeSetting.this, R.string.update_success,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void initObj() {
		Map<String, String> map = new HashMap<String, String>();
		UserLoginInfoVO vo = GlobalApplication.getInstance().getUserModel();
		// The blacklist is requested only when a logged-in user model exists, and otherwise the
		// list stays empty.
		if (vo != null) {
			HttpHelper
					.getInstance()
					.getData("http://www.jobsite.example/compass/user/ViewBlacklist",
							this, handler, 0, true, map);
		}
	}
}
