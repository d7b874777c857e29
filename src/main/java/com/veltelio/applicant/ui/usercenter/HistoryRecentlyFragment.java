/*
 * Shows a mixed recent-activity history (requests sent with type 0) whose rows the adapter reports
 * as position, company or search entries, each deletable. handleMessage switches on the code
 * passed to HttpHelper: 0 and 1 replace mList, 2 appends a page, and 3 handles a delete reply.
 * Each row delete callback stores its row in deleteModel before sending, so a successful reply can
 * remove that row locally before page 1 is reloaded. The clear-all path sets deleteModel to null
 * first, so no single row is removed.
 */
package com.veltelio.applicant.ui.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.usercenter.UserCenterHistoryRecentlyListAdapter;
import com.veltelio.applicant.bean.usercenter.UserOperationVO;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseFragment;
import com.veltelio.applicant.widget.CustomListView;
import com.veltelio.applicant.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's delete listener for all three row kinds and as the host activity's
 * clear-all target.
 */
public class HistoryRecentlyFragment extends BaseFragment implements
		UserCenterHistoryRecentlyListAdapter.PositionItemClickListener,
		UserCenterHistoryRecentlyListAdapter.CompanyItemClickListener,
		UserCenterHistoryRecentlyListAdapter.UserCenterSearchItemOnOnClickListener,UsercenterHistotyInterface {

	private View view;
	private CustomListView mListview;
	private LinearLayout alerm_layout;
	/**
	 * 1-based page sent as pageNum. It is reset to 1 by header refresh and successful deletes, and
	 * advanced by footer refresh.
	 */
	private int page = 1;
	private int pageCount = 10;
	/**
	 * Backs the adapter. Case 0 replaces it with the Gson result, while cases 1 and 2 change it in
	 * place.
	 */
	private List<UserOperationVO> mList = new ArrayList<UserOperationVO>();
	private UserOperationVO model;
	/**
	 * Row whose delete is in flight. Case 3 removes it from mList on success, and a null value
	 * removes nothing.
	 */
	private UserOperationVO deleteModel;
	private String str_id;
	private UserCenterHistoryRecentlyListAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fra_history_recently, container, false);
		// The cast below requires the host to be UserCenterRecordActivity, otherwise it throws
		// ClassCastException.
		initNoTitle();
		((UserCenterRecordActivity) getActivity())
				.setHistoryRelItemClickListener(this);
		return view;
	}

	/**
	 * 初始化接口加载数据*
	 */
	private void loadData() {

		// Code 0 makes handleMessage replace mList with the parsed reply. Type 0 is what separates
		// this request from the position list's type 1.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", page + "");
		map.put("rowCountOfOnePage", pageCount + "");
		map.put("type", "0");
		HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/GetHistory?",
				getActivity(), handler, 0, true, map);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj must be non-null. Its text is parsed row by row in cases 1 and 2.
		String data = msg.obj.toString();
		switch (msg.what) {
		case 0:
			mList = GsonUtil.fromJson(msg.obj.toString(),
					new TypeToken<List<UserOperationVO>>() {
					}.getType());
			// Emptiness is tested through the list's toString, which gives [] for an empty list.
			if (mList != null && !"[]".equals(mList.toString())) {
				UserCenterHistoryRecentlyListAdapter loadAdapter = new UserCenterHistoryRecentlyListAdapter(
						getActivity(), mList);
				loadAdapter.setPositionItemClickListener(this);
				loadAdapter.setCompanyItemClickListener(this);
				loadAdapter.setUserCenterSearchItemOnOnClickListener(this);
				mListview.setAdapter(loadAdapter);
				loadAdapter.notifyDataSetChanged();
			} else {
				mListview.setVisibility(View.GONE);
				alerm_layout.setVisibility(View.VISIBLE);
			}		
			break;
		case 1:
			try {
				// Malformed text throws JSONException here, leaving mList unchanged.
				JSONArray rows = new JSONArray(data);
				if (data != null && !data.equals("[]") && data.length() != 0) {
					// A refresh drops earlier pages before refilling from page 1.
					if (mList.size() != 0) {
						mList.clear();
					}
					for (int i = 0; i < rows.length(); i++) {
						JSONObject position = rows.getJSONObject(i);
						model = GsonUtil.fromJson(position.toString(),
								UserOperationVO.class);
						str_id = model.getId();
						mList.add(model);
					}
					// A fresh adapter is built and given all three listeners again, since each
					// case constructs its own.
					mAdapter = new UserCenterHistoryRecentlyListAdapter(
							getActivity(), mList);
					mAdapter.setPositionItemClickListener(this);
					mAdapter.setCompanyItemClickListener(this);
					mAdapter.setUserCenterSearchItemOnOnClickListener(this);
					if (mList.size() == 0) {
						alerm_layout.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
					mListview.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					alerm_layout.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mListview.onRefreshComplete();
			break;
		case 2:
			try {
				// Holds only this page's rows, so its size shows whether a full page arrived.
				List<UserOperationVO> newAddList=new ArrayList<UserOperationVO>();				
				JSONArray rows = new JSONArray(data);
				if (data != null && !data.equals("[]") && data.length() != 0) {
					for (int i = 0; i < rows.length(); i++) {
						JSONObject position = rows.getJSONObject(i);
						model = GsonUtil.fromJson(position.toString(),
								UserOperationVO.class);
						str_id = model.getId();
						mList.add(model);
						newAddList.add(model);
					}
					mAdapter = new UserCenterHistoryRecentlyListAdapter(
							getActivity(), mList);
					mAdapter.setPositionItemClickListener(this);
					mAdapter.setCompanyItemClickListener(this);
					mAdapter.setUserCenterSearchItemOnOnClickListener(this);
					mListview.setAdapter(mAdapter);
				
					if (mList.size() == 0) {
						alerm_layout.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
					// Fewer than 10 new rows counts as the last page: the selection moves to the
					// last row and a toast says so.
					if(newAddList.isEmpty()||(newAddList.size()>0&&newAddList.size()<10)){
						mListview.setSelection(mList.lastIndexOf(model));
						CustomToast.newToastShort(getActivity(), getResources().getString(R.string.last_page));
					}else{
						// With 20 rows after a full second page, lastIndexOf(model) is 19 and the
						// selection goes to 19 - 11 = 8.
						mListview.setSelection(mList.lastIndexOf(model)-(pageCount + 1));
					}
				} else if (mList == null || mList.isEmpty()) {
					alerm_layout.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mListview.onLoadMoreComplete();
			break;

		case 3:// 清空
			// On a true reply, deleteModel is removed locally and page 1 is requested with code 0,
			// whose reply replaces the list.
			if (msg.obj.toString().equals("true")) {
				mList.remove(deleteModel);
				page = 1;
				loadData();
				UserCenterHistoryRecentlyListAdapter deleteAdapter = new UserCenterHistoryRecentlyListAdapter(
						getActivity(), mList);
				deleteAdapter.notifyDataSetChanged();
			} else {
				CustomToast.newToastLong(getActivity(), R.string.update_fail);
			}
			break;
		}
		// Both loading indicators are cleared after any message, whichever branch ran.
		mListview.onLoadMoreComplete();
		mListview.onRefreshComplete();
		return false;
	}

	public void onFooterRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page++ yields the old value, so pageNo + 1 equals the new page. From page 1,
				// pageNo is 1, page becomes 2, and pageNum 2 is sent.
				int pageNo = page++;
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pageNum", String.valueOf(pageNo + 1));
					map.put("rowCountOfOnePage", pageCount + "");
					map.put("type", "0");
					HttpHelper.getInstance()
							.getData(
									"http://www.jobsite.example/compass/user/GetHistory??",
									getActivity(), handler, 2, false, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}

	public void onHeaderRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh always asks for page 1 with code 1, whose branch clears mList before
				// refilling it.
				page = 1;
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pageNum", "" + page);
					map.put("rowCountOfOnePage", "" + pageCount);
					map.put("type", "0");
					HttpHelper.getInstance()
							.getData(
									"http://www.jobsite.example/compass/user/GetHistory??",
									getActivity(), handler, 1, false, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}

	@Override
	protected void initViews() {
		mListview = (CustomListView) view
				.findViewById(R.id.listview_history_recently_fra);
		// 加载初始化接口数据
		loadData();
		// Bound after loadData starts the request; handleMessage uses it once a reply arrives.
		alerm_layout = (LinearLayout) view.findViewById(R.id.alerm_layout);
		mListview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onHeaderRefresh();
			}
		});
		mListview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				onFooterRefresh();
			}
		});
	}

	@Override
	protected void initObj() {
		loadData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A present bundle must carry a str entry, since equals is called on it directly. The
			// request below sends only type 0 and no id.
			if (bundle.getString("str").equals("shanchu2")) {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "0");
					HttpHelper.getInstance().getData(
							"http://www.jobsite.example/compass/user/RemoveHistory?",
							getActivity(), handler, 3, false, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCompanyItemClick(int index, UserOperationVO model) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", model.getId());
			map.put("type", "2");
			deleteModel = model;
			HttpHelper.getInstance().getData(
					"http://www.jobsite.example/compass/user/RemoveHistory?", getActivity(),
					handler, 3, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPositionItemClick(int index, UserOperationVO model) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", model.getId());
			map.put("type", "1");
			deleteModel = model;
			HttpHelper.getInstance().getData(
					"http://www.jobsite.example/compass/user/RemoveHistory?", getActivity(),
					handler, 3, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSearchItemClick(int index, UserOperationVO model) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", model.getId());
			map.put("type", "3");
			deleteModel = model;
			HttpHelper.getInstance().getData(
					"http://www.jobsite.example/compass/user/RemoveHistory?", getActivity(),
					handler, 3, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickItem(int num) {
		try {
			deleteModel = null;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "0");
			HttpHelper.getInstance().getData(
					"http://www.jobsite.example/compass/user/RemoveHistory?", getActivity(),
					handler, 3, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
