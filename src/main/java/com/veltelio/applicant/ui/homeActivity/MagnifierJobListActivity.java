/*
 * Shows a paged list of job positions returned by a search request, and lets the user re-sort the
 * list, change its filters and open a position. onCreate reads the filters from the launching
 * intent, then loadData sends either them or a JSON-parsed query map to the search endpoint.
 * Replies arrive on handler, which replaces or appends to PositionList. After every reply,
 * setCityCode turns numeric city codes into names in the background, re-enables the list and sort
 * controls, and stops the pull indicators. The fields page, sort and notVisited are shared by
 * loadData and sort(), so a changed value is used by every later request.
 */
package com.veltelio.applicant.ui.homeActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.JobListAdapter;
import com.veltelio.applicant.bean.AdvancedSearchBean;
import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.XListView;
import com.veltelio.applicant.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索跳转页
 * 
 */
public class MagnifierJobListActivity extends Activity implements
		OnClickListener, IXListViewListener {
	private TextView Btn_Company;
	private TextView Btn_IIl;
	private TextView Btn_MonthMoney;
	private TextView Btn_Oters;
	private TextView title;
	private TextView txt_Confidi;
	private TextView txt_ConfidiCount;
	private TextView gotoConditionSearch;
	private XListView listview;
	private LinearLayout backBtn;
	private JobListAdapter adapter;
	/**
	 * Backing list for the adapter. Handler cases 0 and 2 clear and refill it, case 1 appends to
	 * it, and item clicks index into it by position.
	 */
	private List<PositionSimplifyVO> PositionList = new ArrayList<PositionSimplifyVO>();
	private PositionSimplifyVO bean;
	private String str_id;
	private String companyId;
	private LinearLayout alerm_layout;
	private String keyWord = "";
	private String addressIDS = "";
	private String professionIDS = "";
	private String positionIDS = "";
	/**
	 * Page number starting at 1. loadData asks for pageCount rows of this page, while sort()
	 * fetches pages 1 through page as one block.
	 */
	private int page = 1;
	private int pageCount = 10;
	/**
	 * Sort code sent as "sort". It starts at "1", the same code the intelligent sort item sets.
	 */
	private String sort = "1";
	/**
	 * Sent as the string "true" or "false". The switch in the Oters popup rewrites it and stores
	 * it in preferences.
	 */
	private String notVisited = "false";
	private String queryUrl = "";
	private String queryCondition;
	/**
	 * Empty unless the "queryUrl" extra holds JSON. When it is filled, its keys are sent in place
	 * of every filter field.
	 */
	private Map<String, String> queryMap = new HashMap<String, String>();
	private Button item_iil;
	private Button item_success;
	private Button item_process;
	private Button oter_publicTime;
	private Button oter_refrushTime;
	private LinearLayout layout_iil;
	private PopupWindow popwindow_iis;
	private View view_iis;
	private PopupWindow popwindow_oters;
	private SharedPreferencesHelper spHelper;
	private String property = "";
	private String education = "";
	private String language = "";
	private String forTheCrowd = "";
	private String salaryBegin = "";
	private String salaryEnd = "";
	private String expTimeBegin = "";
	private String expTimeEnd = "";
	private String hrIdentity = "";
	private String companyType = "";
	private String benefits = "";
	private String posionCompanyIdOterPosition = "";// 公司其他职位
	private String modelString = "";
	/**
	 * Toggled by Btn_MonthMoney to choose between sort codes "9" and "8".
	 */
	private boolean monthMoneyFlag = false;
	private AdvancedSearchBean meal;
	private Bundle bundle;
	private LinearLayout alermLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list_layout);
		// The order matters: initViews creates txt_Confidi and the adapter that initData and the
		// handler use, and loadData runs last because it reads the filters initData fills.
		initViews();
		initData();
		loadData();
	}

	private void loadData() {
		// Page 1 gives 0, which the handler treats as replace, and any later page gives 1, which
		// appends. Example: onLoadMore moves page from 1 to 2, so flag is 1 and the next ten rows
		// go after the first ten.
		int flag = 0;
		if (page == 1) {
			flag = 0;
		} else {
			flag = 1;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		if (notVisited != null)
			map.put("notVisited", notVisited);
		map.put("pageNum", "" + page);
		map.put("rowCountOfOnePage", "" + pageCount);
		// Extras read with getString may be null, so these keys are left out rather than put as
		// null. property through benefits start as "" and only take non-null extras, so they are
		// always sent.
		if (keyWord != null)
			map.put("keyword", keyWord);
		if (positionIDS != null)
			map.put("jobType", positionIDS);
		if (professionIDS != null)
			map.put("tradeType", professionIDS);
		if (addressIDS != null)
			map.put("city", addressIDS);
		if (posionCompanyIdOterPosition != null)
			map.put("companyId", posionCompanyIdOterPosition);
		map.put("property", property);
		map.put("education", education);
		map.put("language", language);
		map.put("forTheCrowd", forTheCrowd);
		// Salary, experience and hrIdentity bounds are sent only when they are non-empty.
		if (!"".equals(salaryBegin)) {
			map.put("salaryBegin", salaryBegin);
		}
		if (!"".equals(salaryEnd)) {
			map.put("salaryEnd", salaryEnd);
		}
		if (!"".equals(expTimeBegin)) {
			map.put("expTimeBegin", expTimeBegin);
		}
		if (!"".equals(expTimeEnd)) {
			map.put("expTimeEnd", expTimeEnd);
		}
		if (!"".equals(hrIdentity)) {
			map.put("hrIdentity", hrIdentity);
		}
		map.put("companyType", companyType);
		map.put("benefits", benefits);
		// Always sent, as "" when no "model" extra was given.
		map.put("condition", modelString);
		// A non-empty queryMap, built from the "queryUrl" extra, is sent instead of map. Only
		// pageNum and rowCountOfOnePage are overwritten, so a row count left by sort() is reset
		// and every other key is sent as it stands.
		if (queryMap.size() != 0) {
			queryMap.put("pageNum", "" + page);
			queryMap.put("rowCountOfOnePage", "" + pageCount);
			HttpHelper.getInstance().getData("http://www.jobsearch.example/compass/user/p/SearchPosition?", this,
					handler, flag, false, queryMap);
		} else {
			HttpHelper.getInstance().getData("http://www.jobsearch.example/compass/user/p/SearchPosition?", this,
					handler, flag, false, map);
		}
	}

	private void sort() {
		// Fetches everything already loaded again as one page under the new sort order, with reply
		// code 2 so the handler replaces the list. Example: with page 3 and pageCount 10 it asks
		// for page 1 with 30 rows, and page stays 3, so the next load-more asks for page 4 and
		// continues after row 30.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		if (notVisited != null)
			map.put("notVisited", notVisited);
		map.put("pageNum", "1");
		map.put("rowCountOfOnePage", "" + pageCount * page);
		if (keyWord != null)
			map.put("keyword", keyWord);
		if (positionIDS != null)
			map.put("jobType", positionIDS);
		if (professionIDS != null)
			map.put("tradeType", professionIDS);
		if (addressIDS != null)
			map.put("city", addressIDS);
		if (posionCompanyIdOterPosition != null)
			map.put("companyId", posionCompanyIdOterPosition);
		map.put("property", property);
		map.put("education", education);
		map.put("language", language);
		map.put("forTheCrowd", forTheCrowd);
		if (!"".equals(salaryBegin)) {
			map.put("salaryBegin", salaryBegin);
		}
		if (!"".equals(salaryEnd)) {
			map.put("salaryEnd", salaryEnd);
		}
		if (!"".equals(expTimeBegin)) {
			map.put("expTimeBegin", expTimeBegin);
		}
		if (!"".equals(expTimeEnd)) {
			map.put("expTimeEnd", expTimeEnd);
		}
		if (!"".equals(hrIdentity)) {
			map.put("hrIdentity", hrIdentity);
		}
		map.put("companyType", companyType);
		map.put("benefits", benefits);
		map.put("condition", modelString);
		// Unlike in loadData, the new sort is also written into the query map, which would
		// otherwise keep the sort value its JSON held.
		if (queryMap.size() != 0) {
			queryMap.put("sort", sort);
			queryMap.put("pageNum", "1");
			queryMap.put("rowCountOfOnePage", "" + pageCount * page);
			HttpHelper.getInstance().getData("http://www.jobsearch.example/compass/user/p/SearchPosition?", this,
					handler, 2, false, queryMap);
		} else {
			HttpHelper.getInstance().getData("http://www.jobsearch.example/compass/user/p/SearchPosition?", this,
					handler, 2, false, map);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, here
	 * the main thread, so the cases below may touch views. Code 0 replaces the list, 1 appends to
	 * it, and 2, the reply to sort(), is handled the same as 0.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String data = msg.obj.toString();
			Logs.i(data);
			switch (msg.what) {
			case 0:
				JSONObject po;
				try {
					po = new JSONObject(data);
					po.optString("total");
					String rowss = po.optString("rows");
					JSONArray rows = new JSONArray(rowss);
					// po.length() counts the keys of the reply object. A reply whose rows array is
					// empty passes this test and is shown as empty through alermLL below, and
					// alerm_layout and alermLL are the same view found by one id.
					if (data == null || data.equals("[]") || po.length() == 0) {
						alerm_layout.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					} else {
						if (PositionList.size() != 0) {
							PositionList.clear();
						}
						for (int i = 0; i < rows.length(); i++) {
							 po = rows.getJSONObject(i);
							bean = GsonUtil.fromJson(po.toString(),
									PositionSimplifyVO.class);
							str_id = bean.getId();
							PositionList.add(bean);
						}
						// A new adapter over the same PositionList is built and set on the list
						// each time the list is replaced.
						adapter = new JobListAdapter(
								MagnifierJobListActivity.this, PositionList);
						if(PositionList.size() == 0){
							alermLL.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						} else {
							alermLL.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						}
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try, so it also runs when parsing fails. Its onPostExecute is
				// what stops the refresh and load-more indicators.
				setCityCode();
				break;
			case 1:
				bean = new PositionSimplifyVO();
				try {
					po = new JSONObject(data);
					po.optString("total");
					String rowss = po.optString("rows");
					JSONArray rows = new JSONArray(rowss);
					if (data == null || data.equals("[]") || po.length() == 0) {
						alerm_layout.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					} else {
						// Appends to the list the current adapter already holds, which is the one
						// from initViews or from an earlier replace. The empty view appears only
						// when the whole list is empty, so a page with no rows keeps the rows
						// already shown.
						for (int i = 0; i < rows.length(); i++) {
							 po = rows.getJSONObject(i);
							bean = GsonUtil.fromJson(po.toString(),
									PositionSimplifyVO.class);
							PositionList.add(bean);
						}
						adapter.notifyDataSetChanged();
						if(PositionList.size() == 0){
							alermLL.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setCityCode();
				break;
			case 2:
				try {
					// Same steps as case 0.
					po = new JSONObject(data);
					po.optString("total");
					String rowss = po.optString("rows");
					JSONArray rows = new JSONArray(rowss);
					if (data == null || data.equals("[]") || po.length() == 0) {
						alerm_layout.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					} else {
						if (PositionList.size() != 0) {
							PositionList.clear();
						}
						for (int i = 0; i < rows.length(); i++) {
							 po = rows.getJSONObject(i);
							bean = GsonUtil.fromJson(po.toString(),
									PositionSimplifyVO.class);
							str_id = bean.getId();
							PositionList.add(bean);
						}
						adapter = new JobListAdapter(
								MagnifierJobListActivity.this, PositionList);
						if(PositionList.size() == 0){
							alermLL.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						} else {
							alermLL.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						}
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setCityCode();
				break;
			}
		}
	};

	// 把职位中数字形式的城市代码转换为地址名称
	private void setCityCode() {
		// The background loop walks a copy of PositionList taken here on the main thread, so a
		// reply that clears or appends to the list mid-iteration cannot disturb it. Refresh,
		// load-more and every sort control are disabled while it runs, and onPostExecute is the
		// only place they are re-enabled.
		final List<PositionSimplifyVO> cityList = new ArrayList<PositionSimplifyVO>(PositionList);
		new AsyncTask<Integer, String, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				listview.setResreshEnable(false);// 设置XListView没有刷新
				listview.setLoadEnable(false);// 设置XListView没有加载
				item_iil.setClickable(false);
				item_success.setClickable(false);
				item_process.setClickable(false);
				// 最新发布
				oter_publicTime.setClickable(false);
				// 最新更新
				oter_refrushTime.setClickable(false);
				layout_iil.setClickable(false);
				Btn_MonthMoney.setClickable(false);
			}

			@Override
			protected void onPostExecute(Integer integer) {
				super.onPostExecute(integer);
				adapter.notifyDataSetChanged();
				listview.setResreshEnable(true);// 设置XListView刷新
				listview.setLoadEnable(true);// 设置XListView加载
				item_iil.setClickable(true);
				item_success.setClickable(true);
				item_process.setClickable(true);
				// 最新发布
				oter_publicTime.setClickable(true);
				// 最新更新
				oter_refrushTime.setClickable(true);
				layout_iil.setClickable(true);
				Btn_MonthMoney.setClickable(true);
				// Stops both indicators whichever request led here.
				onRefreshComplete();
			}

			@Override
			protected Integer doInBackground(Integer... params) {
				// The copy holds the same objects the adapter shows, so setCity changes what is
				// displayed once onPostExecute calls notifyDataSetChanged. Only all-digit cities
				// are looked up: "123" is replaced, while a value that already holds letters is
				// left as it is. Because of that, rows converted on an earlier pass are skipped
				// when an append makes this loop walk the whole list again.
				for (PositionSimplifyVO model : cityList) {
					String strCity = model.getCity();
					boolean bool = strCity.matches("[0-9]+");
					if (bool) {
						String str = WriteAndReadSdk.getStrAdrress(strCity,
								MagnifierJobListActivity.this);
						model.setCity(str);
					}
				}
				return null;
			}
		}.execute();
	}

	private void initViews() {
		// "PositionListSwith" names both the preferences file and the key that holds notVisited.
		spHelper = new SharedPreferencesHelper(this, "PositionListSwith");
		// Inflated once and reused by every sort popup. Its buttons are the ones setCityCode
		// toggles, so their clickable state lasts between popups.
		view_iis = getLayoutInflater().inflate(R.layout.fieter_iil_view, null);
		item_iil = (Button) view_iis.findViewById(R.id.item_iil);
		item_success = (Button) view_iis.findViewById(R.id.item_success);
		item_process = (Button) view_iis.findViewById(R.id.item_process);
		oter_publicTime = (Button) view_iis.findViewById(R.id.oter_publicTime);
		oter_refrushTime = (Button) view_iis
				.findViewById(R.id.oter_refrushTime);
		layout_iil = (LinearLayout) view_iis.findViewById(R.id.layout_iil);
		listview = (XListView) findViewById(R.id.business_handle_listview);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		alerm_layout = (LinearLayout) findViewById(R.id.alerm_layout);
		alermLL = (LinearLayout) findViewById(R.id.alerm_layout);
		// Created here so an append reply or onPostExecute has an adapter before the first replace
		// reply sets one on the list.
		adapter = new JobListAdapter(this, PositionList);
		backBtn = ((LinearLayout) findViewById(R.id.backBtn));
		backBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.seach_result);
		gotoConditionSearch = (TextView) findViewById(R.id.goto_conditon_search);
		gotoConditionSearch.setOnClickListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MagnifierJobListActivity.this,
						PositionDetailActivity.class);
				// The tapped row's position id and company id go to the detail screen as
				// "PositionId" and "companyId".
				str_id = PositionList.get(position).getId();
				companyId = PositionList.get(position).getCompanyId();
				intent.putExtra("companyId", companyId);
				intent.putExtra("PositionId", str_id);
				startActivity(intent);
			}
		});
		Btn_IIl = (TextView) findViewById(R.id.Btn_IIl);
		Btn_Company = (TextView) findViewById(R.id.Btn_Company);
		Btn_MonthMoney = (TextView) findViewById(R.id.Btn_MonthMoney);
		Btn_Oters = (TextView) findViewById(R.id.Btn_Oters);
		Btn_IIl.setOnClickListener(this);
		Btn_Company.setOnClickListener(this);
		Btn_MonthMoney.setOnClickListener(this);
		Btn_Oters.setOnClickListener(this);
		txt_Confidi = (TextView) findViewById(R.id.txt_Confidi);
		txt_ConfidiCount = (TextView) findViewById(R.id.txt_ConfidiCount);
	}

	private void initData() {
		// Without extras, every filter keeps its initial "" and txt_Confidi keeps the visibility
		// from its layout.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			queryUrl = bundle.getString("queryUrl");
			queryCondition = bundle.getString("queryCondition");
			modelString = bundle.getString("model", "");
			keyWord = bundle.getString("keyWord");
			positionIDS = bundle.getString("jobType");
			professionIDS = bundle.getString("tradeType");
			addressIDS = bundle.getString("city");
			// 公司更多职位
			posionCompanyIdOterPosition = bundle
					.getString("PositionDetalCompanyOterPositions");// 公司其他职位
			// The extra is parsed as a JSON object and turned into request parameters, not treated
			// as a URL.
			if (queryUrl != null && !"".equals(queryUrl)) {
				queryMap = toMap(queryUrl);
			}
			// The label shows the "model" string when there is one, otherwise "queryCondition",
			// and is hidden when neither is set.
			if (modelString != null && !"".equals(modelString)) {
				txt_Confidi.setVisibility(View.VISIBLE);
				txt_Confidi.setText(modelString);
			} else if (queryCondition != null && !"".equals(queryCondition)) {
				txt_Confidi.setVisibility(View.VISIBLE);
				txt_Confidi.setText(queryCondition);
			} else {
				txt_Confidi.setVisibility(View.GONE);
			}
			// Only non-null extras replace the "" defaults, which keeps these fields non-null for
			// loadData, where they are put into the map unconditionally.
			if (bundle.getString("property") != null) {
				property = bundle.getString("property");
			}
			if (bundle.getString("education") != null) {
				education = bundle.getString("education");
			}
			if (bundle.getString("language") != null) {
				language = bundle.getString("language");
			}
			if (bundle.getString("forTheCrowd") != null) {
				forTheCrowd = bundle.getString("forTheCrowd");
			}
			if (bundle.getString("salaryBegin") != null) {
				salaryBegin = bundle.getString("salaryBegin");
			}
			if (bundle.getString("salaryEnd") != null) {
				salaryEnd = bundle.getString("salaryEnd");
			}
			if (bundle.getString("expTimeBegin") != null) {
				expTimeBegin = bundle.getString("expTimeBegin");
			}
			if (bundle.getString("expTimeEnd") != null) {
				expTimeEnd = bundle.getString("expTimeEnd");
			}
			if (bundle.getString("hrIdentity") != null) {
				hrIdentity = bundle.getString("hrIdentity");
			}
			if (bundle.getString("companyType") != null) {
				companyType = bundle.getString("companyType");
			}
			if (bundle.getString("benefits") != null) {
				benefits = bundle.getString("benefits");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.Btn_IIl:
			showSortPopup();
			break;
		case R.id.Btn_MonthMoney:
			// setCityCode marks the button unclickable while it converts cities. Each tap flips
			// the flag, so the first tap sets sort "9", the next "8", then "9" again, and sort()
			// reloads at once.
			if (Btn_MonthMoney.isClickable()) {
				if (monthMoneyFlag) {
					monthMoneyFlag = false;
					sort = "8";
				} else {
					monthMoneyFlag = true;
					sort = "9";
				}
				sort();
			}
			break;
		case R.id.Btn_Oters:
			Oters();
			break;
		case R.id.goto_conditon_search:
			Intent intent = new Intent(MagnifierJobListActivity.this,
					SearchSeniorActivity.class);
			// Only the keyword, jobType, tradeType and city go to the advanced search screen, and
			// this bundle replaces the stored extras bundle.
			bundle = new Bundle();
			bundle.putString("keyWord", keyWord);
			bundle.putString("jobType", positionIDS);
			bundle.putString("tradeType", professionIDS);
			bundle.putString("city", addressIDS);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 智能排序
	@SuppressWarnings("deprecation")
	private void showSortPopup() {
		// Builds a new PopupWindow around the shared view_iis on each call. Listeners are attached
		// only to items that are clickable now, that is, not while setCityCode runs, because
		// setOnClickListener would make a view clickable again.
		popwindow_iis = new PopupWindow(view_iis, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popwindow_iis.setContentView(view_iis);
		popwindow_iis.setWidth(LayoutParams.FILL_PARENT);
		popwindow_iis.setHeight(LayoutParams.FILL_PARENT);
		popwindow_iis.setFocusable(true);
		popwindow_iis.setOutsideTouchable(true);
		popwindow_iis.update();
		// A transparent background is set so the outside-touch dismissal configured above takes
		// effect.
		ColorDrawable dw = new ColorDrawable(0);
		popwindow_iis.setBackgroundDrawable(dw);
		popwindow_iis.setAnimationStyle(R.style.PopupWindowAnimation);

		popwindow_iis.showAsDropDown(Btn_IIl);
		if (layout_iil.isClickable()) {
			layout_iil.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popwindow_iis.dismiss();

				}
			});
		}
		if (item_iil.isClickable()) {
			item_iil.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Btn_IIl.setText(getResources().getString(
							R.string.intelligent_system));
					// Each item writes its sort code, 1 through 5, together with the label it
					// shows on Btn_IIl, then reloads everything loaded so far.
					sort = "1";
					sort();
					popwindow_iis.dismiss();
				}
			});
		}
		if (item_success.isClickable()) {
			item_success.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Btn_IIl.setText(getResources().getString(
							R.string.high_turnover_rate));
					sort = "2";
					sort();
					popwindow_iis.dismiss();
				}
			});
		}
		if (item_process.isClickable()) {
			item_process.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Btn_IIl.setText(getResources().getString(
							R.string.high_professional_rate));
					sort = "3";
					sort();
					popwindow_iis.dismiss();
				}
			});
		}
		if (oter_publicTime.isClickable()) {
			oter_publicTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Btn_IIl.setText(getResources().getString(
							R.string.release_time));
					sort = "4";
					sort();
					popwindow_iis.dismiss();
				}
			});
		}
		if (oter_refrushTime.isClickable()) {
			oter_refrushTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Btn_IIl.setText(getResources().getString(
							R.string.refresh_time));
					sort = "5";
					sort();
					popwindow_iis.dismiss();
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	private void Oters() {
		// Inflates a new filter view on each call. Toggling the switch updates notVisited and the
		// stored preference but sends no request; the next loadData or sort() uses the new value.
		View view_oters = getLayoutInflater()
				.inflate(R.layout.more_filter_view, null);
		popwindow_oters = new PopupWindow(view_oters,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popwindow_oters.setContentView(view_oters);
		popwindow_oters.setWidth(LayoutParams.FILL_PARENT);
		popwindow_oters.setHeight(LayoutParams.FILL_PARENT);
		popwindow_oters.setFocusable(true);
		popwindow_oters.setOutsideTouchable(true);
		popwindow_oters.update();
		ColorDrawable dw = new ColorDrawable(0);
		popwindow_oters.setBackgroundDrawable(dw);
		popwindow_oters.setAnimationStyle(R.style.PopupWindowAnimation);
		popwindow_oters.showAsDropDown(Btn_Oters);
		LinearLayout layout_oters = (LinearLayout) view_oters
				.findViewById(R.id.layout_oters);
		layout_oters.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popwindow_oters.dismiss();
			}
		});
		Switch btn_setting_Other = (Switch) view_oters
				.findViewById(R.id.btn_setting_Other);
		btn_setting_Other
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonview,
							boolean ischecked) {
						if (ischecked) {// 被选中
							// Turning the switch on keeps "true" only when autoLogin succeeds.
							// Otherwise "false" is stored and the login screen opens.
							if (GlobalApplication.getInstance().autoLogin()) {
								notVisited = "true";
							} else {
								notVisited = "false";
								startActivity(new Intent(
										MagnifierJobListActivity.this,
										UserCenterLoginActivity.class));
							}
						} else {
							notVisited = "false";
						}
						spHelper.putStringValue("PositionListSwith",
								notVisited);
					}
				});
		// The listener is attached first, so setChecked below fires it whenever it changes the
		// switch's state, which runs the login check again and rewrites the stored value.
		notVisited = spHelper.getStringValue("PositionListSwith");
		if ("true".equals(notVisited) && notVisited != null) {
			btn_setting_Other.setChecked(true);
		} else {
			btn_setting_Other.setChecked(false);
		}
	}

	/**
	 * initData calls this only with a non-empty string, and the JSON must be an object for the
	 * cast to JsonObject to succeed.
	 */
	public static JsonObject parseJson(String json) {
		Gson gson = new GsonBuilder().serializeNulls().create();
		JsonObject jsonObj = gson.fromJson(json, JsonObject.class);
		return jsonObj;
	}

	public static Map<String, String> toMap(String json) {
		return toMap(parseJson(json));
	}

	/**
	 * Flattens one level of the object into strings. Example:
	 * {"city":"12","sort":3,"keyword":null} gives city "12", sort "3" and keyword "". A nested
	 * object value makes getAsString throw.
	 */
	public static Map<String, String> toMap(JsonObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Set<Entry<String, JsonElement>> entrySet = json.entrySet();
		for (Entry<String, JsonElement> entry : entrySet) {
			if (entry.getValue() instanceof JsonNull) {
				map.put(entry.getKey(), "");
				continue;
			}
			map.put(entry.getKey(), entry.getValue().getAsString());
		}
		return map;
	}

	@Override
	public void onRefresh() {
		// Resetting page to 1 makes loadData use code 0, so the reply replaces the list.
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request, so from page 2 the reply (code 1) is appended after
		// the rows already shown.
		page++;
		loadData();
	}

	/**
	 * 停止刷新，恢复缺省状态
	 */
	private void onRefreshComplete() {
		// Both stops are called because the same completion path follows refresh, load-more and
		// sort replies alike.
		listview.stopRefresh();
		listview.stopLoadMore();
	}
}
