/*
 * Lists positions similar to the one whose id arrives in the "PositionId" argument, fetched from
 * the SimilarPosition endpoint. initObj and onHeaderRefresh request page 1 with ten rows, and the
 * reply returns as message 0. handleMessage then rebuilds PositionList and the adapter, or shows
 * the empty-state layout. After each reply, setCityCode rewrites numeric city values on a
 * background thread and refreshes the list. Tapping a row opens that position's detail screen and
 * finishes the current activity.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.JobListAdapter;
import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamePositionFragment extends Fragment implements Handler.Callback{
	
	private Handler handler = new Handler(this);
	private View views;
	private PositionSimplifyVO 	bean;
	private String str_id, companyId;
	/**
	 * Shared between the UI thread and setCityCode's background task, which edits its items in
	 * place.
	 */
	private List<PositionSimplifyVO> PositionList = new ArrayList<PositionSimplifyVO>();
	private XListView listviewCompanySimilar;
	private JobListAdapter adapter;
	/**
	 * Sent as pageNum and rowCountOfOnePage; page is only ever set to 1 in this class.
	 */
	private int page = 1;
	private int pageCount = 10;
	private Bundle bundle;
	private String id;
	private LinearLayout alerm_layout;
	private TextView txt_ConfidiCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view and its first request are built once; later calls reuse the cached view.
		if (views == null) {
			views = inflater.inflate(R.layout.fragment_same_position, null);
			bundle = getArguments();
			id = bundle.getString("PositionId");
			// A missing argument becomes an empty id, which is still sent to the server.
			if (id == null) {
				id = "";
			}
			initViews();
			initObj();
		}
		// A cached view may still be attached to its previous container, and the framework throws
		// when adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) views.getParent();  
		if (parent != null) { 
			parent.removeView(views);
		}
		return views;
	}
	
	private void initObj() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", String.valueOf(page));
		map.put("rowCountOfOnePage", String.valueOf(pageCount));
		map.put("id", id);
		HttpHelper.getInstance().getData("http://api.jobportal.example/compass/user/p/SimilarPosition?", getActivity(), 	handler, 0, true,
				map);
	}
	private void initViews() {
		listviewCompanySimilar = (XListView) views
				.findViewById(R.id.listviewCompanySimilar);
		// Pull-to-refresh and load-more are both switched off, so the list only ever shows the
		// first page.
		listviewCompanySimilar.setResreshEnable(false); 
		listviewCompanySimilar.setPullLoadEnable(false);
		alerm_layout = (LinearLayout) views.findViewById(R.id.alerm_layout);
		txt_ConfidiCount = (TextView) views.findViewById(R.id.txt_ConfidiCount);
		listviewCompanySimilar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),
						PositionDetailActivity.class);
				// Passes the tapped row's id and company id, then finishes the host so the detail
				// screen replaces the current one instead of stacking on it.
				str_id = PositionList.get(position).getId();
				intent.putExtra("PositionId", str_id);
				companyId=PositionList.get(position).getCompanyId();
				intent.putExtra("companyId", companyId);
				startActivity(intent);  
				getActivity().finish();
			}
		});
		
	}

	public void onHeaderRefresh() {
		// Waits one second, then resets to page 1 and sends the same request as initObj.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				page = 1;
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("pageNum", String.valueOf(page));
				map.put("rowCountOfOnePage", String.valueOf(pageCount));
				HttpHelper.getInstance().getData("http://api.jobportal.example/compass/user/p/SimilarPosition?", 
						getActivity(), handler, 0, true, map);
				
			}   
		}, 1000);
		
	}
  
	@Override 
	public boolean handleMessage(Message msg) {
		String data = msg.obj.toString();
		switch (msg.what) {
		case 0:
			JSONObject po;
			String total, rowss;
			JSONArray rows;  
			try { 
				po = new JSONObject(data);
				total = po.optString("total");
				// A missing "rows" key yields an empty string, which the JSONArray constructor
				// rejects; the catch then leaves the list and adapter as they were.
				rowss = po.optString("rows");
				rows = new JSONArray(rowss);
				// The list is cleared only after a successful parse, so a failed reply keeps the
				// previous rows. A reply with zero rows still sets the adapter but hides the list
				// in favour of alerm_layout.
				if (data != null && !data.equals("[]") && po.length() != 0) { 
					PositionList.clear();
					for (int i = 0 ; i < rows.length() ; i++) {
						JSONObject position = rows.getJSONObject(i);
						bean = GsonUtil.fromJson(position.toString(), PositionSimplifyVO.class);
						str_id = bean.getId();
						PositionList.add(bean);
					}
					adapter = new JobListAdapter(getActivity(), PositionList);
					if (PositionList.size() == 0) {
						alerm_layout.setVisibility(View.VISIBLE);
						listviewCompanySimilar.setVisibility(View.GONE);
					}
					listviewCompanySimilar.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					alerm_layout.setVisibility(View.VISIBLE);
					listviewCompanySimilar.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after both a successful parse and a parse failure.
			setCityCode();
           
			break;
		}
		return false;
	}
	
	private void setCityCode() {
		new AsyncTask<Integer,String,Integer>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}   
			@Override 
			protected void onPostExecute(Integer integer) {
				super.onPostExecute(integer);
				// Repaints the rows once the names are in place; adapter is still null if no reply
				// has ever parsed.
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			@Override
			protected Integer doInBackground(Integer... params) {
				for (PositionSimplifyVO model : PositionList) {
					String strCity = model.getCity();
					// A city made only of digits, such as "123", is replaced by the text
					// getStrAdrress returns for it; a value with any other character is kept as
					// is.
					if(strCity.matches("[0-9]+")){
						model.setCity(WriteAndReadSdk.getStrAdrress(strCity,getActivity()));   
					}
				}
				return null; 
			}
		}.execute();
	}
}
