package com.veltelio.applicant.ui.myApply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.ApplyAdapterWork;
import com.veltelio.applicant.interfaces.ApplyCallBack;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.ui.mainFragment.ApplyFragment;
import com.veltelio.applicant.util.Constants;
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

public class ApplyFragmentWork extends Fragment implements ApplyCallBack,
		XListView.IXListViewListener {
	private View view;
	private XListView customlistviewWork;
	private ApplyAdapterWork adapter;
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> listCityCode = new ArrayList<HashMap<String, Object>>();
	private LinearLayout alerm_layout;
	private int page = 1, pageNum = 10;
	private String saveId;
	private String saveContent;
	private String[] cityArray;
	private int cityGeneration;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());

		view = inflater.inflate(R.layout.apply_work, null);
		listData = new ArrayList<HashMap<String, Object>>();
		InintView();
		if (GlobalApplication.getInstance().autoLogin())
			LoadResumeInfo(Constants.SETTABELVIEW + "");
		return view;
	}

	private void LoadResumeInfo(String sort) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", String.valueOf(page));
		map.put("rowCountOfOnePage", String.valueOf(pageNum));
		HttpHelper
				.getInstance()
				.getData("http://www.jobserver.example/compass/user/ViewOffer?",
						getActivity(), handler, 0, false, map);
	}

	private void SetResumeInfo(JSONArray job) throws JSONException {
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
			map.put("city", "");
			map.put("companyId", bean.optString("companyId"));
			map.put("companyName", bean.optString("companyName"));
			map.put("salaryBegin", bean.optString("salaryBegin"));
			map.put("salaryEnd", bean.optString("salaryEnd"));
			if ("-1".equals(bean.optString("salaryBegin"))) {
				if (isAdded())
					map.put("salary", getString(R.string.apply_ready_salary));
			} else {
				map.put("salary", bean.optString("salaryBegin") + "-"
						+ bean.optString("salaryEnd"));
			}
			map.put("nickname", bean.optString("nickname"));
			map.put("onlineStatus", bean.optString("onlineStatus"));
			map.put("userPostscript", bean.optString("userPostscript"));
			map.put("newTime", bean.optString("newTime"));
			map.put("offerNum", bean.optString("offerNum"));
			map.put("offerTime", bean.optString("offerTime"));
			map.put("offerOvertime", bean.optString("offerOvertime"));
			map.put("offerContext", bean.optString("offerContext"));
			map.put("offerStatus", bean.optString("offerStatus"));
			map.put("userOfferTime", bean.optString("userOfferTime"));
			map.put("imId", bean.optString("imUserName"));
			map.put("expired", bean.optBoolean("expired"));
			listData.add(map);

			HashMap<String, Object> cityMap = new HashMap<String, Object>();
			cityMap.put("city", bean.optString("city"));
			listCityCode.add(cityMap);
		}
		adapter.setListData(listData);
		adapter.notifyDataSetChanged();
		customlistviewWork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("PositionId", (String) listData
						.get(position).get("positionId"));
				bundle.putString("companyId", (String) listData.get(position)
						.get("companyId"));
				Intent intent = new Intent(getActivity(),
						PositionDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		final String[] cities = new String[listData.size()];
		final ArrayList<String> codes = new ArrayList<String>();
		for (HashMap<String, Object> row : listCityCode) {
			codes.add((String) row.get("city"));
		}
		final int generation = ++cityGeneration;
		cityArray = cities;
		// Resolve city codes to names off the UI thread, one message per row
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < cities.length; i++) {
						Message msg = handler.obtainMessage();
						String strCity = WriteAndReadSdk.getStrAdrress(
								codes.get(i),
								getActivity());
						cities[i] = strCity;
						msg.arg1 = i;
						msg.arg2 = generation;
						msg.what = 11;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void InintView() {
		alerm_layout = (LinearLayout) view.findViewById(R.id.alerm_layout);
		alerm_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				page = 1;
				LoadResumeInfo(Constants.SETTABELVIEW + "");
			}
		});

		customlistviewWork = (XListView) view
				.findViewById(R.id.customlistviewWork);
		customlistviewWork.setPullLoadEnable(true);
		customlistviewWork.setPullRefreshEnable(true);
		customlistviewWork.setXListViewListener(this);
		adapter = new ApplyAdapterWork(getActivity(), listData, this);
		adapter.setListData(listData);
		customlistviewWork.setAdapter(adapter);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				try {
					onRefreshComplete();
					if (msg.obj.toString() != null
							&& !msg.obj.toString().equals("[]")) {
						JSONArray array = new JSONArray(msg.obj.toString());
						listData.clear();
						listCityCode.clear();
						SetResumeInfo(array);
						alerm_layout.setVisibility(View.GONE);
						customlistviewWork.setVisibility(View.VISIBLE);
					} else {
						alerm_layout.setVisibility(View.VISIBLE);
						customlistviewWork.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				try {
					onRefreshComplete();
					if (msg.obj.toString() != null
							&& !msg.obj.toString().equals("[]")) {
						JSONArray array = new JSONArray(msg.obj.toString());
						SetResumeInfo(array);
					} else {
						page--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 2) {
				for (int i = 0; i < listData.size(); i++) {
					String id = (String) listData.get(i).get("id");
					if (saveId.equals(id)) {
						listData.get(i).put("offerStatus", "2");
						listData.get(i).put("userOfferTime",
								System.currentTimeMillis() + "");
					}
				}
				adapter.setListData(listData);
				Toast.makeText(getActivity(), R.string.resume_refuse,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				for (int i = 0; i < listData.size(); i++) {
					String id = (String) listData.get(i).get("id");
					if (saveId.equals(id)) {
						listData.get(i).put("offerStatus", "1");
						listData.get(i).put("userOfferTime",
								System.currentTimeMillis() + "");
					}
				}
				adapter.setListData(listData);
				Toast.makeText(getActivity(), R.string.resume_accept,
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
				if (msg.arg2 == cityGeneration && listData.size() > msg.arg1
						&& cityArray.length > msg.arg1) {
					listData.get(msg.arg1).put("city", cityArray[msg.arg1]);
					adapter.setListData(listData);
				}
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ApplyFragment applyFragment = (ApplyFragment) getParentFragment();
		applyFragment.setOnWorkListener(new ApplyFragment.OnWorkListener() {
			@Override
			public void onSort(String result) {
				listData.clear();
				listCityCode.clear();
				page = 1;
				LoadResumeInfo(result);
			}
		});
	}

	@Override
	public void applyCallBack(String type, String id, String content) {
		if ("0".equals(type)) {
			saveId = id;
			saveContent = content;
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", type);
			map.put("id", id);
			HttpHelper
					.getInstance()
					.getData("http://www.jobserver.example/compass/user/OfferRespond?",
							getActivity(), handler, 2, true, map);
		} else if ("1".equals(type)) {
			saveId = id;
			saveContent = content;
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", type);
			map.put("id", id);
			HttpHelper
					.getInstance()
					.getData("http://www.jobserver.example/compass/user/OfferRespond?",
							getActivity(), handler, 3, true, map);
		} else if ("2".equals(type)) {
			saveId = id;
			saveContent = content;
			Map<String, String> map = new HashMap<String, String>();
			map.put("userPostscript", content);
			map.put("id", id);
			HttpHelper
					.getInstance()
					.getData("http://www.jobserver.example/compass/user/SaveRemark?",
							getActivity(), handler, 4, true, map);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageNum", String.valueOf(page));
			map.put("rowCountOfOnePage", String.valueOf(pageNum));
			HttpHelper
					.getInstance()
					.getData("http://www.jobserver.example/compass/user/ViewOffer?",
							getActivity(), handler, 0, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageNum", String.valueOf(page));
			map.put("rowCountOfOnePage", String.valueOf(pageNum));
			HttpHelper
					.getInstance()
					.getData("http://www.jobserver.example/compass/user/ViewOffer?",
							getActivity(), handler, 1, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onRefreshComplete() {
		customlistviewWork.stopRefresh();
		customlistviewWork.stopLoadMore();
	}

}
