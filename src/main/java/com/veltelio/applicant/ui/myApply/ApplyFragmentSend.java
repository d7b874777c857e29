/*
 * Shows the list of positions the user has applied to, paged from a remote service, with
 * pull-to-refresh, load-more and per-row actions for reminders and remarks. Each request goes
 * through HttpHelper with a "what" code, and the reply arrives at the shared handler, whose
 * matching branch updates listData and pushes it to the adapter. The handler's branch for code 0
 * replaces the list, and the branch for code 1 appends a page. After each batch, a background
 * thread turns the city codes into names and posts them back one row at a time.
 */
package com.veltelio.applicant.ui.myApply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.ApplyAdapterSend;
import com.veltelio.applicant.interfaces.ApplyCallBack;
import com.veltelio.applicant.interfaces.ApplyInterviewCallBack;
import com.veltelio.applicant.ui.mainFragment.ApplyFragment;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发起的
 */
public class ApplyFragmentSend extends Fragment implements ApplyCallBack,
		ApplyInterviewCallBack, XListView.IXListViewListener {

	private View view;
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> listCityCode = new ArrayList<HashMap<String, Object>>();
	private ApplyAdapterSend adapter;
	/**
	 * Page number most recently requested; it is reset to 1 by refresh and sort, raised by
	 * load-more, and stepped back when a load-more page comes back empty.
	 */
	private int page = 1;
	/**
	 * Rows requested per page, sent as rowCountOfOnePage.
	 */
	private int pageNum = 10;
	/**
	 * Id and text of the last reminder or remark request, kept until the handler's branch for code
	 * 2, 3 or 4 finds the matching row by id.
	 */
	private String saveId;
	private String saveContent;
	private LinearLayout alerm_layout;
	private XListView customlistviewSend;
	/**
	 * One slot per row in listData, filled by the city-name thread.
	 */
	private String[] cityArray;
	/**
	 * Raised each time a fresh first page starts a city lookup, so that names from an older lookup
	 * are ignored.
	 */
	private int cityGeneration;

	/**
	 * 创建View
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These policies only log violations (penaltyLog) and are applied again each time the view
		// is created.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());

		view = inflater.inflate(R.layout.apply_send, null);
		// The list is replaced before InintView so that the adapter is built around this new
		// instance.
		listData = new ArrayList<HashMap<String, Object>>();
		// 初始化控件
		InintView();
		if (GlobalApplication.getInstance().autoLogin()) {
			// The first page is fetched only when autoLogin() reports true; otherwise the list
			// stays empty until a refresh or a tap on the empty layout.
			LoadResumeInfo();
		}
		return view;
	}

	/**
	 * 加载网络数据
	 * */
	private void LoadResumeInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// Always page 1, because the reply goes to the handler's code 0 branch, which replaces the
		// whole list.
		map.put("pageNum", "1");
		map.put("rowCountOfOnePage", String.valueOf(pageNum));
		HttpHelper.getInstance().getData(
				"http://www.jobservice.example/compass/user/ViewSentPosition?", getActivity(),
				handler, 0, false, map);
	}

	/**
	 * 处理配置数据
	 * */
	private void SetResumeInfo(JSONArray job) throws JSONException {
		// The rows already present decide the mode: 0 means a fresh list, while a non-zero value
		// means this batch is appended after them.
		final int start = listData.size();
		final ArrayList<String> codes = new ArrayList<String>();
		for (int i = 0; i < job.length(); i++) {
			JSONObject bean = job.getJSONObject(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", bean.optString("id"));
			map.put("uid", bean.optString("uid"));
			map.put("resumeId", bean.optString("resumeId"));
			map.put("hrId", bean.optString("hrId"));
			map.put("positionId", bean.optString("positionId"));
			map.put("positionName", bean.optString("positionName"));
			map.put("createTime", bean.optString("createTime"));
			map.put("modifyTime", bean.optString("modifyTime"));
			// Starts empty and is filled in later by the code 11 message carrying the resolved
			// city name.
			map.put("city", "");
			map.put("companyId", bean.optString("companyId"));
			map.put("isClaim", bean.optString("isClaim"));
			map.put("companyName", bean.optString("companyName"));
			map.put("salaryBegin", bean.optString("salaryBegin"));
			map.put("salaryEnd", bean.optString("salaryEnd"));
			// A salaryBegin of "-1" shows a string resource instead of a range. getString needs an
			// attached fragment, so a detached fragment leaves "salary" unset. For example, "5000"
			// and "8000" give "5000-8000".
			if ("-1".equals(bean.optString("salaryBegin"))) {
				if (isAdded()) {
					map.put("salary", getString(R.string.apply_ready_salary));
				}
			} else {
				map.put(
						"salary",
						bean.optString("salaryBegin") + "-"
								+ bean.optString("salaryEnd"));
			}
			map.put("nickname", bean.optString("nickname"));
			map.put("onlineStatus", bean.optString("onlineStatus"));
			map.put("viewRate", bean.optString("viewRate"));
			map.put("screeningRate", bean.optString("screeningRate"));
			map.put("turnoverRate", bean.optString("turnoverRate"));
			map.put("userPostscript", bean.optString("userPostscript"));
			map.put("isRemindRead", bean.optString("isRemindRead"));
			map.put("isRemindOperation", bean.optString("isRemindOperation"));
			map.put("isRead", bean.optString("isRead"));
			map.put("isRecommend", bean.optString("isRecommend"));
			map.put("sendResumeTime", bean.optString("sendResumeTime"));
			map.put("readTime", bean.optString("readTime"));
			map.put("newTime", bean.optString("newTime"));
			map.put("interviewStatus", bean.optString("status"));
			map.put("imId", bean.optString("imUserName"));
			listData.add(map);

			/* 城市编码，稍后在子线程中转换为城市名 */
			HashMap<String, Object> cityMap = new HashMap<String, Object>();
			cityMap.put("city", bean.optString("city"));
			listCityCode.add(cityMap);
			codes.add(bean.optString("city"));
		}

		adapter.setListData(listData);
		// Only a fresh first page reattaches the adapter; an appended page just updates the
		// adapter's data.
		if (start == 0) {
			customlistviewSend.setAdapter(adapter);
		}

		cityArray = new String[listData.size()];
		final String[] cities = cityArray;
		// For example, if the first 10 rows take generation 1 and the thread resolves indices 0–9,
		// loading 10 more keeps generation 1 and resolves indices 10–19 using codes.get(i - 10). A
		// later refresh raises the generation to 2, so any leftover messages tagged 1 are dropped.
		final int generation = start == 0 ? ++cityGeneration : cityGeneration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An exception ends the loop, and the remaining rows keep an empty city.
				try {
					for (int i = start; i < cities.length; i++) {
						Message msg = handler.obtainMessage();
						String strCity = WriteAndReadSdk.getStrAdrress(
								codes.get(i - start),
								getActivity());
						// Writes into the array captured at launch, which stays the one in
						// cityArray until the next batch replaces it.
						cities[i] = strCity;
						msg.arg1 = i;
						msg.arg2 = generation;
						msg.obj = strCity;
						msg.what = 11;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/* Handle处理子线程 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the looper of the thread that built the fragment, so list and view changes here
		// are kept off the lookup thread.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					onRefreshComplete();
					if (msg.obj.toString() != null
							&& !msg.obj.toString().equals("[]")) {
						JSONArray jsonArray = new JSONArray(msg.obj.toString());
						listData.clear();
						listCityCode.clear();
						// listData is cleared just before this call, so SetResumeInfo sees start
						// 0, reattaches the adapter and starts a new city generation.
						SetResumeInfo(jsonArray);
						alerm_layout.setVisibility(View.GONE);
						customlistviewSend.setVisibility(View.VISIBLE);
					} else {
						// A reply of "[]" shows the empty layout, and tapping that layout reloads
						// page 1.
						alerm_layout.setVisibility(View.VISIBLE);
						customlistviewSend.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				try {
					onRefreshComplete();
					if (msg.obj.toString() != null
							&& !msg.obj.toString().equals("[]")) {
						JSONArray jsonArray = new JSONArray(msg.obj.toString());
						SetResumeInfo(jsonArray);
					} else {
						// An empty page undoes the increment from onLoadMore, so the next pull
						// asks for the same page again. For example, an empty page 3 sets page
						// back to 2, and the next load-more requests 3.
						page--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 2) {
				for (int i = 0; i < listData.size(); i++) {
					String id = (String) listData.get(i).get("id");
					// Every row whose id matches is updated, which also covers duplicate ids.
					if (saveId.equals(id)) {
						listData.get(i).put("isRemindRead", "1");
					}
				}
				adapter.setListData(listData);
				Toast.makeText(getActivity(), R.string.apply_hr,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				for (int i = 0; i < listData.size(); i++) {
					String id = (String) listData.get(i).get("id");
					if (saveId.equals(id)) {
						listData.get(i).put("isRemindOperation", "1");
					}
				}
				adapter.setListData(listData);
				Toast.makeText(getActivity(), R.string.apply_hr,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				for (int i = 0; i < listData.size(); i++) {
					String id = (String) listData.get(i).get("id");
					if (saveId.equals(id)) {
						listData.get(i).put("userPostscript", saveContent);
					}
				}
				adapter.setListData(listData);
			} else if (msg.what == 11) {
				// Only a message from the current generation that indexes an existing row is
				// applied, which guards against a refresh that has shrunk or replaced the list.
				if (msg.arg2 == cityGeneration && listData.size() > msg.arg1
						&& cityArray.length > msg.arg1) {
					listData.get(msg.arg1).put("city", msg.obj);
					adapter.setListData(listData);
				}
			}
		}
	};

	/**
	 * 提醒查看和保存备注回调
	 * */
	@Override
	public void applyCallBack(String type, String id, String content) {
		// Type "0" sends a reminder for the row's id, and type "2" saves content as the row's
		// remark; any other type does nothing.
		if ("0".equals(type)) {
			saveId = id;
			saveContent = content;
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			HttpHelper.getInstance().getData(
					"http://www.jobservice.example/compass/user/RemindViewResume?", getActivity(),
					handler, 2, true, map);
		} else if ("2".equals(type)) {
			saveId = id;
			saveContent = content;
			Map<String, String> map = new HashMap<String, String>();
			map.put("userPostscript", content);
			map.put("id", id);
			HttpHelper.getInstance().getData(
					"http://www.jobservice.example/compass/user/SaveRemark?", getActivity(),
					handler, 4, true, map);
		}
	}

	/**
	 * 提醒操作回调
	 * */
	@Override
	public void interviewCallBack(String type, String id, String content) {
		// Only type "1" is handled; it sends an operation reminder whose reply goes to the
		// handler's code 3 branch.
		if ("1".equals(type)) {
			saveId = id;
			saveContent = content;
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			HttpHelper.getInstance().getData(
					"http://www.jobservice.example/compass/user/RemindOperation?", getActivity(),
					handler, 3, true, map);
		}
	}

	/**
	 * 初始化界面
	 * */
	private void InintView() {
		alerm_layout = (LinearLayout) view.findViewById(R.id.alerm_layout);
		alerm_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resetting page keeps a later load-more counting from the first page.
				page = 1;
				LoadResumeInfo();
			}
		});
		customlistviewSend = (XListView) view.findViewById(R.id.customlistviewSend);
		customlistviewSend.setPullLoadEnable(true);
		customlistviewSend.setPullRefreshEnable(true);
		customlistviewSend.setXListViewListener(this);
		// Clears any refresh or load-more indicator before data arrives.
		onRefreshComplete();

		adapter = new ApplyAdapterSend(getActivity(), listData, this, this);
		adapter.setListData(listData);
		customlistviewSend.setAdapter(adapter);
	}

	/**
	 * 排序点击回调
	 * */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This fragment must be nested inside an ApplyFragment: any other parent fails the cast,
		// and a missing parent makes the next call throw.
		ApplyFragment applyFragment = (ApplyFragment) getParentFragment();
		applyFragment
				.setOnSendListener(new ApplyFragment.OnSendListener() {
					@Override
					public void onSort(String result) {
						/* 点击排序刷新 */
						listCityCode.clear();
						// A sort choice reloads from page 1 through the code 0 branch, which
						// replaces the list.
						page = 1;
						LoadResumeInfo();
					}
				});
	}

	/**
	 * 下拉刷新
	 * */
	@Override
	public void onRefresh() {
		page = 1;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageNum", String.valueOf(page));
			map.put("rowCountOfOnePage", String.valueOf(pageNum));
			HttpHelper.getInstance().getData(
					"http://www.jobservice.example/compass/user/ViewSentPosition?", getActivity(),
					handler, 0, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上拉加载
	 * */

	@Override
	public void onLoadMore() {
		page++;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageNum", String.valueOf(page));
			map.put("rowCountOfOnePage", String.valueOf(pageNum));
			HttpHelper.getInstance().getData(
					"http://www.jobservice.example/compass/user/ViewSentPosition?", getActivity(),
					handler, 1, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called at the start of the handler's code 0 and code 1 branches, so both indicators stop
	 * whichever request finished.
	 */
	private void onRefreshComplete() {
		customlistviewSend.stopRefresh();
		customlistviewSend.stopLoadMore();
	}
}
