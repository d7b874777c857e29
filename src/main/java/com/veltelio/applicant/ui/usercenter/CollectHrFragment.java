/*
 * Shows the user's collected HR contacts in a paged pull-to-refresh list and lets the user open
 * one or remove it. Each request goes through HttpHelper with an integer code, and handleMessage
 * uses that code to pick how to treat the reply: 0 first load, 1 refresh, 2 append the next page,
 * 3 result of a removal. After each list reply, setCityCode rewrites numeric city values in the
 * background, then re-enables pulling and ends the list's refresh and load indicators. The page
 * counter, the item list and the model field are shared between the request methods and the reply
 * handler.
 */
package com.veltelio.applicant.ui.usercenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.usercenter.CollectPersonHrListAdapter;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.bean.usercenter.UserCollectHrVO;
import com.veltelio.applicant.ui.homeActivity.HRinfoDetail;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.BaseFragment;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's item callback, which sends removals, and as the list's pull listener,
 * which drives refresh and paging.
 */
public class CollectHrFragment extends BaseFragment implements CollectPersonHrListAdapter.CollectHrItemClickListener, XListView.IXListViewListener{

	private XListView listview;
	private CollectPersonHrListAdapter adapter;
	private View view;
	/**
	 * Backs the adapter and the item click lookup; case 0 replaces it, case 1 clears and refills
	 * it, and case 2 appends to it.
	 */
	private List<UserCollectHrVO> userCollectHrVOList = new ArrayList<UserCollectHrVO>();
	/**
	 * Holds either the last item parsed from a page or the item chosen for removal, whichever was
	 * set last; case 3 removes whatever it holds when the reply arrives.
	 */
	private UserCollectHrVO model;
	/**
	 * One-based page number: set to 1 for a load or refresh, raised before a load-more, and
	 * lowered again when that load-more brings nothing back.
	 */
	private int page=1;
	/**
	 * Rows asked for per page; case 2 also uses it to work out the scroll position.
	 */
	private int pageNum=10;
	private String str_id;
	private LinearLayout collectHr; 

	public CollectHrFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fra_collect_hr, container, false);
		initNoTitle();
		return view;
	}
	
	
	/**
	 * Always restarts from page 1 and sends code 0, so the reply replaces the whole list rather
	 * than appending to it.
	 */
	private void loadData() {
		page = 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum",""+page+"");
		map.put("rowCountOfOnePage",""+pageNum+"");
		HttpHelper.getInstance().getData("http://www.server.example/compass/user/p/MyCollectHr?", getActivity(), handler, 0, true, map);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Raw reply text, parsed by cases 1 and 2 as a JSON array.
		String data=msg.obj.toString();
		switch (msg.what) {
		case 0:
			userCollectHrVOList =(List<UserCollectHrVO>) GsonUtil.fromJson(msg.obj.toString(), new TypeToken<List<UserCollectHrVO>>(){}.getType());
			// An empty ArrayList prints as "[]", so a reply with no rows takes the else branch and
			// shows the empty-state layout.
			if(userCollectHrVOList !=null && !"[]".equals(userCollectHrVOList.toString())){
				adapter = new CollectPersonHrListAdapter(getActivity(), userCollectHrVOList);
				adapter.setCollectHrItemClickListener(this);	
				listview.setAdapter(adapter);
				setCityCode();
			}else{
				listview.setVisibility(View.GONE);
				collectHr.setVisibility(View.VISIBLE);
			}
			
			break;
		case 1:
			JSONArray rows;
			try {
				// Parsing happens before the checks below, so a reply that is not a JSON array
				// goes straight to the catch, yet setCityCode still runs afterwards.
				rows = new JSONArray(data);
				if (data != null && !data.equals("[]") && data.length() != 0) {
					 if (userCollectHrVOList.size() != 0) {
						 // A refresh replaces the list rather than appending, so the old rows are
						 // dropped before the new page is added.
						 userCollectHrVOList.clear(); 
					}
					for (int i = 0; i < rows.length(); i++) {
						JSONObject position = rows.getJSONObject(i);
						model = GsonUtil.fromJson( position.toString(),UserCollectHrVO.class);
						str_id = model.getId();
						userCollectHrVOList.add(model);
					}
					
					adapter = new CollectPersonHrListAdapter(getActivity(), userCollectHrVOList);
					if (userCollectHrVOList.size() == 0) {
						collectHr.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}else{
					
					collectHr.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs on every outcome, so pulling is re-enabled and the indicators stop even when
			// the reply could not be parsed.
			setCityCode();
			break;
		case 2:
			try {
				List<UserCollectHrVO> newAddList = new ArrayList<UserCollectHrVO>();
				rows = new JSONArray(data);
				if (data != null && !data.equals("[]") && data.length() != 0) {
					for (int i = 0; i < rows.length(); i++) {
						JSONObject position = rows.getJSONObject(i);
						model = GsonUtil.fromJson( position.toString(),UserCollectHrVO.class);
						str_id = model.getId();
						userCollectHrVOList.add(model);
						newAddList.add(model);
					}
					adapter = new CollectPersonHrListAdapter(getActivity(), userCollectHrVOList);
					listview.setAdapter(adapter);
					if (userCollectHrVOList.size() == 0) {
					}
					// Fewer rows than a full page means nothing follows; for example 4 new rows
					// selects the last item and shows the last-page toast.
					if ((newAddList.isEmpty() || (newAddList.size() > 0 && newAddList.size() < 10))) {
						listview.setSelection(userCollectHrVOList.lastIndexOf(model));
						CustomToast.newToastShort(getActivity(), getResources().getString(R.string.last_page));
					} else {
						// With 10 rows already shown and 10 more loaded, model sits at index 19,
						// so the selection is 19 - (10 + 1) = 8, keeping the view near where the
						// user was.
						listview.setSelection(userCollectHrVOList.lastIndexOf(model) - (pageNum + 1));
					}
				} else {
					// Undoes the increment made before the request, so the next load-more asks for
					// the same page again.
					page--;
					CustomToast.newToastShort(getActivity(), getResources().getString(R.string.last_page));
				}
			} catch (JSONException e) {
				page--;
				e.printStackTrace();
			}
			setCityCode();
			break;
		case 3:
			CodeModel models=GsonUtil.fromJson(msg.obj.toString(), CodeModel.class);
			  // Code 0 means the removal succeeded; the list is then reloaded from page 1 so it
			  // matches the server.
			  if (models.getCode()==0) {
				  userCollectHrVOList.remove(model);
				  loadData();
				  CustomToast.newToastLong(getActivity(), R.string.delete_success);
			} else {
				CustomToast.newToastLong(getActivity(), R.string.update_fail);
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	
	/* Replaces numeric city codes with readable addresses in the background */
	private  void setCityCode(){
		 // The background task loops over a copy of the list, but the copy holds the same item
		 // objects, so the city values it rewrites show up in the adapter's list.
		 final List<UserCollectHrVO> items = new ArrayList<UserCollectHrVO>(userCollectHrVOList);
		 new AsyncTask<Integer, String, Integer>(){   
	    	    
		    	    @Override  
		    	    protected void onPreExecute() {  
		    	     
		    	        super.onPreExecute();  
		    	        // Blocks new pulls while the city values are rewritten, so no new reply
		    	        // can change the list in the middle of the loop.
		    	        listview.setResreshEnable(false);
		    	        listview.setLoadEnable(false);
		    	    }  
		    	     
		    	    @Override  
		    	    protected void onPostExecute(Integer result) {  
		    	        super.onPostExecute(result);  
		    	        if (adapter != null)
		    	            adapter.notifyDataSetChanged();  
		    	        listview.setResreshEnable(true);
		    	        listview.setLoadEnable(true);
		    	        // Stops the refresh and load indicators only after the city text has been
		    	        // updated.
		    	        onRefreshComplete();
		    	    }  

					@Override
					protected Integer doInBackground(Integer... params) {
						
						for(UserCollectHrVO model : items ){
							String strCity =model.getCity();
							// Only a city made entirely of digits, such as "12345", is looked up;
							// text that already holds letters stays as it is.
							if(strCity.matches("[0-9]+")){
								model.setCity(WriteAndReadSdk.getStrAdrress(strCity, getActivity())); 
							}
						}
						
						return null;
					}  

		  }.execute();  
	}
	
	@Override
	protected void initViews() {
		listview = (XListView) view.findViewById(R.id.listview_collect_hr_fra);
		collectHr = (LinearLayout) view.findViewById(R.id.alerm_layout);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), HRinfoDetail.class);
				// Uses the click position directly as the list index, whereas the long-press path
				// subtracts one.
				String hrId=userCollectHrVOList.get(position).getHrId();
				String hrName=userCollectHrVOList.get(position).getHrName();
				Bundle bundle = new Bundle();
				bundle.putString("id", hrId);  
				bundle.putString("hrNickname", "hr"+hrId);
				bundle.putString("nickName", hrName);
				// Request code 3 matches the case in onActivityResult that reloads the list when
				// the detail screen returns RESULT_OK.
				Go(HRinfoDetail.class, bundle, 3);
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showInfo(view,position);
				// Returning true marks the long press as handled, so a normal item click is not
				// fired as well.
				return true;
			}
		});
	}

	protected void onFooterRefresh() {
		// Waits 1000 ms on the handler before sending; this is the same page-up request as
		// onLoadMore and uses reply code 2.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("pageNum",page+"");
					map.put("rowCountOfOnePage", String.valueOf(pageNum));
					HttpHelper.getInstance().getData("http://www.server.example/compass/user/p/MyCollectHr?", getActivity(), handler, 2, true, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}

	protected void onHeaderRefresh() {
		// Same first-page request as onRefresh, sent with reply code 1 after a 1000 ms delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page =1;
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("pageNum",page+"");
					map.put("rowCountOfOnePage",pageNum+"");
					HttpHelper.getInstance().getData("http://www.server.example/compass/user/p/MyCollectHr?", getActivity(), handler, 1, true, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}

	@Override
	protected void initObj() {
		loadData();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return with request code 3 triggers a reload; every other result is
		// passed on unchanged.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 3:
				loadData();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void ItemOnclick(int index, UserCollectHrVO model) {
		// Stored so that case 3 can remove this same object from the list once the server
		// confirms.
		this.model = model;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id",model.getHrId());
			map.put("type","hr");
			map.put("operation","remove");
			HttpHelper.getInstance().getData("http://www.server.example/compass/user/p/Collect?", getActivity(), handler, 3, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击长按删除事件
	 */
	public void showInfo(View view,final int position) {
		CustomDialog dialog = new CustomDialog.Builder(getActivity())
				.setMessage(getResources().getString(R.string.enterDel))
				.setPositiveButton(getResources().getString(R.string.confirm),new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog .cancel();
						// The list index is the row position minus one, so the row at position 1
						// maps to the first collected item.
						UserCollectHrVO bean = userCollectHrVOList.get(position-1);
						// Set before the request so that case 3 knows which item to remove.
						model = bean;
						String id=bean.getHrId();
						deleteItem(id);
					}
				}).setNegativeButton(getResources().getString(R.string.cancel),new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}
	//删除条目
	public void deleteItem(String id){
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id",id);
			map.put("type","hr");
			map.put("operation","remove");
			HttpHelper.getInstance().getData("http://www.server.example/compass/user/p/Collect?", getActivity(), handler, 3, false, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh sends code 1, so the reply clears and refills the list instead of
				// replacing the adapter's data as a first load does.
				page = 1;
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("pageNum",""+page+"");
					map.put("rowCountOfOnePage",""+pageNum+"");
					HttpHelper.getInstance().getData("http://www.server.example/compass/user/p/MyCollectHr?", getActivity(), handler, 1, true, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is raised before the request; case 2 lowers it again if the page comes
				// back empty or cannot be parsed.
				page++;
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("pageNum", ""+page+"");
					map.put("rowCountOfOnePage", String.valueOf(pageNum));
					HttpHelper.getInstance().getData("http://www.server.example/compass/user/p/MyCollectHr?", getActivity(), handler, 2, true, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}

	/**
	 * Stops both indicators at once, since either a refresh or a load-more may have started the
	 * task.
	 */
	private void onRefreshComplete() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

}
