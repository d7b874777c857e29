/*
 * Shows a paged history list (requests sent with type 1) whose rows open a position detail screen
 * and can be deleted. Each request goes through HttpHelper with the shared handler and a code from
 * 0 to 3, and handleMessage switches on that code. Codes 0 and 1 replace mList, 2 appends a page,
 * and 3 handles a delete reply. The fields page, mList and model are shared by these paths.
 * handleMessage dereferences mListview and alerm_layout, so it relies on initViews having bound
 * them.
 */
package com.veltelio.applicant.ui.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.usercenter.UserCenterHistoryPositionListAdapter;
import com.veltelio.applicant.bean.usercenter.UserCenterHistoryPositionMode;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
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
 * Receives the adapter's per-row callback and the host activity's history callback; both send
 * delete requests whose replies land in case 3.
 */
public class HistoryPositionFragment extends BaseFragment implements
		UserCenterHistoryPositionListAdapter.HistoryPositionItemClickListener,UsercenterHistotyInterface{

	private View view;
	private CustomListView mListview;
	private LinearLayout alerm_layout;
	private UserCenterHistoryPositionListAdapter mAdapter;
	/**
	 * Backs the adapter. Case 0 replaces it with the Gson result, and the code allows that result
	 * to be null. Cases 1 and 2 change it in place.
	 */
	private  List<UserCenterHistoryPositionMode> mList=new ArrayList<UserCenterHistoryPositionMode>();
	/**
	 * Last row parsed by case 1 or 2. Case 2 uses it to find the end of the list, and case 3
	 * removes it from mList.
	 */
	private UserCenterHistoryPositionMode model;
	private String str_id;
	/**
	 * 1-based page sent as pageNum. Header refresh and a successful delete reset it to 1, and
	 * footer refresh advances it.
	 */
	private int page = 1;
	/**
	 * Rows per page, sent as rowCountOfOnePage.
	 */
	private int pageCount = 10;
	private Bundle bundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fra_history_position, container, false);
		// The cast below requires the host to be UserCenterRecordActivity, otherwise it throws
		// ClassCastException. The activity is given this fragment as its history listener.
		initNoTitle();
		((UserCenterRecordActivity) getActivity())
				.setHistoryPosItemClickListener(this);
		return view;
	}

	/**
	 * Requests the current page with code 0, so the reply replaces mList wholesale. With page at 1
	 * the map is pageNum=1, rowCountOfOnePage=10, type=1.
	 */
	private  void  loadData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", page + "");
		map.put("rowCountOfOnePage", pageCount + "");
		map.put("type", "1");
		HttpHelper.getInstance().getData("http://www.jobsite.example/compass/user/GetHistory?",
				getActivity(), handler, 0, true, map);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj must be non-null here. Its text is the raw JSON that cases 1 and 2 parse row by
		// row.
		String data = msg.obj.toString();
		switch (msg.what) {
		case 0:
			// The adapter built below is local, so mAdapter keeps pointing at any earlier adapter.
			mList = GsonUtil.fromJson(msg.obj.toString(),
					new TypeToken<List<UserCenterHistoryPositionMode>>() {
					}.getType());
			// Emptiness is tested through the list's toString, which gives [] for an empty list.
			if (mList != null && !"[]".equals(mList.toString())) {
				UserCenterHistoryPositionListAdapter loadAdapter = new UserCenterHistoryPositionListAdapter(
						getActivity(), mList);
				loadAdapter.setHistoryPositionItemClickListener(this);
				mListview.setAdapter(loadAdapter);
			} else {
				mListview.setVisibility(View.GONE);
				alerm_layout.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			try {
				// Malformed text throws JSONException here, so the list is left as it was and only
				// the loading indicators are cleared.
				JSONArray rows = new JSONArray(data);
				if (data != null && !data.equals("[]") && data.length() != 0) {
					// A full refresh drops earlier pages before refilling from page 1.
					if (mList.size() != 0) {
						mList.clear();
					}
					for (int i = 0; i < rows.length(); i++) {
						JSONObject position = rows.getJSONObject(i);
						model = GsonUtil.fromJson(position.toString(),
								UserCenterHistoryPositionMode.class);
						str_id = model.getId();
						mList.add(model);
					}
					mAdapter = new UserCenterHistoryPositionListAdapter(
							getActivity(), mList);
					mAdapter.setHistoryPositionItemClickListener(this);
					if (mList.size() == 0) {
						alerm_layout.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
					// Setting a new adapter rebinds the view to mList, whichever list object case
					// 0 left there.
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
				// Holds only this page's rows, so its size shows whether a full page came back.
				List<UserCenterHistoryPositionMode> newAddList=new ArrayList<UserCenterHistoryPositionMode>();				
				JSONArray rows = new JSONArray(data);
				if (data != null && !data.equals("[]") && data.length() != 0) {
					for (int i = 0; i < rows.length(); i++) {
						JSONObject position = rows.getJSONObject(i);
						model = GsonUtil.fromJson(position.toString(),
								UserCenterHistoryPositionMode.class);
						str_id = model.getId();
						mList.add(model);
						newAddList.add(model);
					}
					mAdapter = new UserCenterHistoryPositionListAdapter(
							getActivity(), mList);
					mAdapter.setHistoryPositionItemClickListener(this);
					mListview.setAdapter(mAdapter);
					
					if (mList.size() == 0) {
						alerm_layout.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
					// Fewer than 10 new rows is treated as the last page: the selection jumps to
					// the last row and a toast says so. The literal 10 matches pageCount's initial
					// value.
					if(newAddList.isEmpty()||(newAddList.size()>0&&newAddList.size()<10)){
						mListview.setSelection(mList.lastIndexOf(model));
						CustomToast.newToastShort(getActivity(), getResources().getString(R.string.last_page));
					}else{
						// After a full second page mList holds 20 rows, so lastIndexOf(model) is
						// 19 and the selection goes to 19 - 11 = 8.
						mListview.setSelection(mList.lastIndexOf(model)-(pageCount + 1));
					}
				} else if (mList == null || mList.isEmpty()) {
					alerm_layout.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// Takes back the increment made in onFooterRefresh, so the next load-more asks for
				// the same page again.
				page--;
				e.printStackTrace();
			}
			mListview.onLoadMoreComplete();
			break;

		// Delete reply, whose body is compared with the text true. On success the row is dropped
		// locally and page 1 is requested again with code 0, whose reply replaces mList.
		case 3:// 清空
			if (msg.obj.toString().equals("true")) {
				mList.remove(model);
				page = 1;
				loadData();
				UserCenterHistoryPositionListAdapter deletetAdapter = new UserCenterHistoryPositionListAdapter(
						getActivity(), mList);
				deletetAdapter.notifyDataSetChanged();
			} else {
				CustomToast.newToastLong(getActivity(), R.string.update_fail);
			}
			break;
		}
		// Both loading indicators are cleared after every message, including codes the switch does
		// not handle.
		mListview.onLoadMoreComplete();
		mListview.onRefreshComplete();
		return false;
	}

	@Override
	protected void initViews() {
		mListview = (CustomListView) view
				.findViewById(R.id.listview_history_position_fra);
		alerm_layout = (LinearLayout) view.findViewById(R.id.alerm_layout);
		// initObj also calls loadData. Each reply to code 0 replaces mList, so the later reply
		// wins.
		loadData();		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						PositionDetailActivity.class);
				// The position is one ahead of mList, so tapping row 1 opens mList[0].
				String positionId = mList.get(position - 1).getPositionId();
				intent.putExtra("PositionId", positionId);
				// Request code 1 is matched in onActivityResult, which reloads when the detail
				// screen returns RESULT_OK.
				startActivityForResult(intent, 1);
			}
		});
		// 长按事件
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so it is not also delivered as a click.
				showInfo(view, position);
				return true;
			}
		});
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

	/**
	 * Waits one second on the handler, then advances page and requests it with code 2 so that
	 * handleMessage appends. From page 1, this asks for pageNum 2.
	 */
	public void onFooterRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;

				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pageNum", page + "");
					map.put("rowCountOfOnePage", pageCount + "");
					map.put("type", "1");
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

	/**
	 * Waits one second, then resets page to 1 and requests it with code 1, whose branch clears
	 * mList before refilling it.
	 */
	public void onHeaderRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pageNum", page + "");
					map.put("rowCountOfOnePage", pageCount + "");
					map.put("type", "1");
					HttpHelper
							.getInstance()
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
	protected void initObj() {
		loadData();
		Bundle bundle = getArguments();
		// When a bundle is present it must hold a str entry, since equals is called on it
		// directly. The delete request made here carries only type 1 and no id.
		if (bundle != null && bundle.getString("str").equals("shanchu3")) {
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "1");
				HttpHelper.getInstance().getData(
						"http://www.jobsite.example/compass/user/RemoveHistory?", getActivity(),
						handler, 3, false, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(int index, UserCenterHistoryPositionMode model) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", model.getId());
			map.put("type", "1");
			HttpHelper.getInstance().getData(
					"http://www.jobsite.example/compass/user/RemoveHistory?", getActivity(),
					handler, 3, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return for request code 1 triggers a reload with code 0.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				loadData();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks for confirmation before deleting the long-pressed row. Only the confirm button sends
	 * the request, and it uses the same one-position shift against mList as the click handler.
	 */
	public void showInfo(View view, final int position) {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.messge_title)
				.setMessage(R.string.enterDel)
				// 设置内容
				.setPositiveButton(R.string.ok_,
						new DialogInterface.OnClickListener() {// 设置确定按钮
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								UserCenterHistoryPositionMode bean = mList.get(position - 1);
								deleteItem(bean.getId());
							}

						}).setNegativeButton(R.string.no_, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Sends a delete for one history id with type 1. Case 3 then reloads page 1 on success or
	 * shows a failure toast.
	 */
	public void deleteItem(String id) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("type", "1");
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
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "1");
			HttpHelper.getInstance().getData(
					"http://www.jobsite.example/compass/user/RemoveHistory?", getActivity(),
					handler, 3, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
