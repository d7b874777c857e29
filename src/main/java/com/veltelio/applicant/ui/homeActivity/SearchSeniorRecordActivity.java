/*
 * Shows a search-history screen. A fixed comma-separated label string becomes a row of text tags,
 * and a paged history request fills a list whose rows open MagnifierJobListActivity with the saved
 * query. Replies come back through one Handler keyed by message code: 1 loads the list, 2 deletes
 * one record and 3 clears all records. Deleting one record starts from the adapter's confirm
 * callback, which stores that record in model so case 2 can remove the same object once the server
 * answers "true". onCreate builds the views before loading, since LoadData needs the tag view and
 * the handler's cases need the adapter and list.
 */
package com.veltelio.applicant.ui.homeActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.SeachRecordAdapter;
import com.veltelio.applicant.bean.SeachRecordVo;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.WordWrapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchSeniorRecordActivity extends Activity implements
		View.OnClickListener,SeachRecordAdapter.ConfirmClickLinstener{

	private LinearLayout backBtn;
	private TextView title;
	private TextView btnClearData;
	private ListView listview;
	private LinearLayout alermLL;
	private SeachRecordAdapter adapter;
	private WordWrapView wordWrapView;
	
	private Dialog dialog;
	private View view;
	private Button btn_Ok, btn_No;
	
	/**
	 * Split on commas in LoadData, and each non-empty entry becomes one tag view.
	 */
	private String label = "星河网络,百度,阿里巴巴,谷歌,苹果,微软,城西,东安软件,SOHO,完美";
	
	/**
	 * Sent as pageNum and rowCountOfOnePage together with pageNum below, so one request asks for
	 * up to 1000 records, and no later page is requested here.
	 */
	private int page = 1;
	private int pageNum = 1000;
	/**
	 * Set by confirmClick and read by case 2, so it must still hold the record whose delete
	 * request is pending.
	 */
	private SeachRecordVo model;
	/**
	 * Backing list shared by the adapter, the row click handler and the delete cases, so ListView
	 * positions index straight into it.
	 */
	private List<SeachRecordVo> seachRecordList = new ArrayList<SeachRecordVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_record);
		
		InitViews();
		LoadData();
		Dialog();
	}

	private void InitViews() {
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(SearchSeniorRecordActivity.this);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.seach_record);

		btnClearData = (TextView) findViewById(R.id.btnClearData);
		btnClearData.setOnClickListener(SearchSeniorRecordActivity.this);

		adapter = new SeachRecordAdapter(SearchSeniorRecordActivity.this);
		adapter.setConfirmClickLinstener(SearchSeniorRecordActivity.this);
		
		wordWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
		listview = (ListView) findViewById(R.id.listview_record);
		alermLL = (LinearLayout) findViewById(R.id.alerm_layout);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				Intent intent = new Intent(SearchSeniorRecordActivity.this,MagnifierJobListActivity.class);
				// The position maps directly into seachRecordList because the adapter was given
				// this same list.
				SeachRecordVo seachRecordVo = seachRecordList.get(position);
				Bundle data = new Bundle();
				// The saved URL and condition are handed to the next screen, which can run the
				// search again from them.
				data.putString("queryUrl", seachRecordVo.getQueryUrl());
				data.putString("queryCondition", seachRecordVo.getQueryCondition());
				intent.putExtras(data);
				startActivity(intent);
			}
		});
	}
	
	/** 清除记录Dialog */
	private void Dialog() {
		view = LayoutInflater.from(this).inflate(R.layout.dialog_select_tf,
				null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Tapping outside closes the dialog just as the No button does, without sending a request.
		dialog.setCanceledOnTouchOutside(true);

		btn_Ok = (Button) view.findViewById(R.id.btnOk);
		btn_No = (Button) view.findViewById(R.id.btnBreak);

		btn_No.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		btn_Ok.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// The local list is emptied and the adapter refreshed by case 3, only when the
				// server answers "true".
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				HttpHelper.getInstance().getData("http://www.jobhub.example/compass/user/RemoveHistory",
						SearchSeniorRecordActivity.this, handler, 3, true, map);
			}
		});
	}

	private void LoadData() {
		// For "a,,b" the split gives "a", "" and "b", and the empty middle entry takes the else
		// branch.
		String[] arraySelcet = label.split(",");

		for (int i = 0; i < arraySelcet.length; i++) {
			if (arraySelcet[i] != null && !"".equals(arraySelcet[i])) {

				// Visibility is set on every pass, so the last entry decides whether the tag area
				// ends up shown.
				wordWrapView.setVisibility(View.VISIBLE);
				TextView textview = new TextView(this);
				textview.setText(arraySelcet[i]);
				textview.setTextColor(getResources().getColor(R.color.F2));
				textview.setTextSize(18);
				textview.setBackgroundColor(getResources().getColor(
						R.color.host_seach_bg));
				wordWrapView.addView(textview);
			} else {
				wordWrapView.setVisibility(View.GONE);
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", "" + page);
		map.put("rowCountOfOnePage", "" + pageNum);
		map.put("type", "3");
		HttpHelper.getInstance().getData(
				"http://www.jobhub.example/compass/user/GetHistory?", this, handler, 1,
				true, map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			break;
		case R.id.btnClearData:
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity and
	 * runs its cases there, where view updates are allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String data = msg.obj.toString();
			switch (msg.what) {
			case 1:
				// An empty or "[]" reply only disables the clear button, and parsing still runs,
				// so an empty array falls through to the empty-state branch below.
				if (data == null || "".equals(data) || "[]".equals(data)) {
					btnClearData.setClickable(false);
				}
				try {
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					JsonElement el = parser.parse(data);
					if (el.isJsonObject()) {
						el.getAsJsonObject();
					}
					JsonArray jsonArray = null;
					// A reply that is an object or a primitive is treated as an empty list.
					if (el.isJsonArray()) {
						jsonArray = el.getAsJsonArray();
					} else {
						jsonArray = new JsonArray();
					}
					Iterator<JsonElement> it = jsonArray.iterator();
					while (it.hasNext()) {
						JsonElement e = it.next();
						SeachRecordVo bean = gson.fromJson(e,
								SeachRecordVo.class);
						// Appends rather than replaces, so a second case-1 reply would add to the
						// rows already held.
						seachRecordList.add(bean);
					}
					if (seachRecordList != null && seachRecordList.size() != 0) {
						adapter.setList(seachRecordList);
						listview.setAdapter(adapter);
					} else {
						alermLL.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					btnClearData.setClickable(false);
					alermLL.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				break;
			case 2:
				// 删除数据返回
				if (data.equals("true")) {
					// remove(Object) drops the first element equal to model, and model came from
					// this list, so the pending record itself is removed.
					seachRecordList.remove(model);
					adapter.setList(seachRecordList);
					adapter.notifyDataSetChanged();
					CustomToast.newToastLong(SearchSeniorRecordActivity.this,
							R.string.delete_success);

				}
				break;
			case 3:
				// 删除数据返回
				if (data.equals("true")) {
					// Passing the list to its own removeAll empties it, and the adapter keeps the
					// same list instance.
					seachRecordList.removeAll(seachRecordList);
					adapter.setList(seachRecordList);
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					CustomToast.newToastLong(SearchSeniorRecordActivity.this,
							R.string.delete_success);

				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void confirmClick() {
		// The adapter records which row's confirm was pressed, and that index picks the record
		// from the shared list.
		int position = adapter.getPosition();
		model = seachRecordList.get(position);
		
		Map<String, String> map = new HashMap<String, String>();
		// Only this record's id is sent together with type "3", while the clear-all request sends
		// type alone.
		map.put("id", model.getId());
		map.put("type","3");
		HttpHelper.getInstance().getData(
				"http://www.jobhub.example/compass/user/RemoveHistory",
				SearchSeniorRecordActivity.this, handler, 2, true, map);
	}
}
