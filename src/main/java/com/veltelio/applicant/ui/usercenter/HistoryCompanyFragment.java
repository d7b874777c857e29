/*
 * Shows a paged list of history entries of type 2 in a CustomListView, with pull-down refresh,
 * load-more, opening a company and removing rows. Every request goes through HttpHelper with this
 * fragment's handler, and handleMessage branches on the what code: 0 a full load, 1 a refresh of
 * page one, 2 an appended page and 3 a removal result. After every message, both list indicators
 * are stopped. The host must be UserCenterRecordActivity, since onCreateView casts to it to
 * register this fragment as its history listener.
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
import com.veltelio.applicant.adapter.usercenter.UserCenterHistoryCompanyListAdapter;
import com.veltelio.applicant.bean.usercenter.UserCenterHistoryCompanyMode;
import com.veltelio.applicant.ui.mainFragment.CompanyActivity;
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

public class HistoryCompanyFragment extends BaseFragment implements UserCenterHistoryCompanyListAdapter.HistoryCompanyItemClickListener,UsercenterHistotyInterface {

    private CustomListView mListview;
    private UserCenterHistoryCompanyListAdapter mAdapter;
    /**
     * Backs the adapter. Case 0 replaces it, case 1 clears and refills it in place, and case 2
     * appends to it.
     */
    private List<UserCenterHistoryCompanyMode> mList=new ArrayList<UserCenterHistoryCompanyMode>();
    /**
     * The parse loops leave it on the last row read. Case 3 removes it from mList before
     * reloading.
     */
    private UserCenterHistoryCompanyMode model;
    private String str_id;
    /**
     * One-based page last requested. Refresh and removal set it to 1, and load-more raises it
     * before sending.
     */
    private int page=1;
    /**
     * Rows per page, sent as rowCountOfOnePage and also used by the load-more scroll arithmetic.
     */
    private int pageCount=10;
    private View view;
    private LinearLayout alerm_layout;
    private Bundle bundle;

    public HistoryCompanyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fra_history_company, container, false);
        initNoTitle();
        ((UserCenterRecordActivity)getActivity()).setHistoryComItemClickListener(this);
        return view;
    }

    /**
     * Requests the current page, not always page 1, so callers that want a full reload set page to
     * 1 first, as case 3 does.
     */
    private void loadData(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", "" + page);
        map.put("rowCountOfOnePage", "" + pageCount);
        map.put("type", "2");
        HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/GetHistory?", getActivity(), handler, 0,true, map);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String data = msg.obj.toString();
        switch (msg.what) {
            case 0:
                mList = GsonUtil
                        .fromJson(

                                msg.obj.toString(),
                                new TypeToken<List<UserCenterHistoryCompanyMode>>() {
                                }.getType());
                // Both a null parse and an empty JSON array, whose list prints as "[]", show the
                // placeholder.
                if(mList==null || "[]".equals(mList.toString())){
                    mListview.setVisibility(View.GONE);
                    alerm_layout.setVisibility(View.VISIBLE);
                }else {
                    mListview.setVisibility(View.VISIBLE);
                    alerm_layout.setVisibility(View.GONE);
                    // The adapter stays local here, so mAdapter keeps whatever refresh or
                    // load-more last set.
                    UserCenterHistoryCompanyListAdapter loadAdapter=new UserCenterHistoryCompanyListAdapter(getActivity(),mList);
                    loadAdapter.setHistoryCompanyItemClickListener(this);
                    mListview.setAdapter(loadAdapter);
                }

                break;

            case 1: //refresh

                try {
                    JSONArray rows=new JSONArray(data);

                    // An empty array takes the else branch and shows the placeholder.
                    if (data != null && !data.equals("[]") && data.length() != 0) {

                        if(mList.size()!=0){
                            mList.clear();
                        }
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject position = rows.getJSONObject(i);
                            model = GsonUtil.fromJson(
                                    position.toString(),
                                    UserCenterHistoryCompanyMode.class);
                            str_id = model.getId();
                            mList.add(model);
                        }
                        // The new adapter needs the row listener again, because each refresh
                        // discards the previous adapter.
                        mAdapter = new UserCenterHistoryCompanyListAdapter(getActivity(), mList);
                        mAdapter.setHistoryCompanyItemClickListener(this);
                        mListview.setVisibility(View.VISIBLE);
                        alerm_layout.setVisibility(View.GONE);
                        if (mList.size() == 0) {
                            alerm_layout.setVisibility(View.VISIBLE);
                            mListview.setVisibility(View.GONE);
                        }
                        mListview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                    }else{
                        alerm_layout.setVisibility(View.VISIBLE);
                        mListview.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                mListview.onRefreshComplete();
                break;

            case 2: //加载更多的数据
                try {
                    List<UserCenterHistoryCompanyMode> newAddList=new ArrayList<UserCenterHistoryCompanyMode>();
                    JSONArray rows=new JSONArray(data);


                    if (data != null && !data.equals("[]") && data.length() != 0) {

                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject position = rows.getJSONObject(i);
                            model = GsonUtil.fromJson(
                                    position.toString(),
                                    UserCenterHistoryCompanyMode.class);
                            str_id = model.getId();
                            mList.add(model);
                            newAddList.add(model);
                        }
                        mAdapter = new UserCenterHistoryCompanyListAdapter(getActivity(), mList);
                        mAdapter.setHistoryCompanyItemClickListener(this);
                        mListview.setAdapter(mAdapter);
                        if (mList.size() == 0) {
                            alerm_layout.setVisibility(View.VISIBLE);
                            mListview.setVisibility(View.GONE);
                        }
                        // An empty or short page (under 10 rows) counts as the last one. For
                        // example, 3 new rows after 10 gives 13 rows with model at index 12, so
                        // row 12 is selected and the last-page toast shows.
                        if(newAddList.isEmpty() || (newAddList.size()>0 && newAddList.size()<10)){
                            mListview.setSelection(mList.lastIndexOf(model));
                            CustomToast.newToastShort(getActivity(),getResources().getString(R.string.last_page));
                        }else {
                            // A full page scrolls back so earlier rows stay in view. With 20 rows,
                            // model is at index 19 and the selection is 19 - (10 + 1) = 8.
                            mListview.setSelection(mList.lastIndexOf(model)-(pageCount+1));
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

            case 3:

                // Success is the raw body "true", not a code field. On success the list is
                // reloaded from page 1 through what=0.
                if(msg.obj.toString().equals("true")){
                    mList.remove(model);
                    page = 1;
                    loadData();
                    UserCenterHistoryCompanyListAdapter deleteAdapter=new UserCenterHistoryCompanyListAdapter(getActivity(),mList);
                    deleteAdapter.notifyDataSetChanged();
                }else{
                    CustomToast.newToastLong(getActivity(),R.string.update_fail);
                }
                break;
            default:
                break;
        }
        // Runs after every branch, so the indicators stop for loads and removals as well.
        mListview.onLoadMoreComplete();
        mListview.onRefreshComplete();
        return false;
    }

    @Override
    protected void initViews(){
        mListview = (CustomListView)view.findViewById(R.id.listview_history_company_fra);
        alerm_layout = (LinearLayout) view.findViewById(R.id.alerm_layout);
        // initObj calls loadData as well.
        loadData();

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle=new Bundle();
                    // position minus one indexes mList. Request code 2 matches onActivityResult,
                    // which reloads on RESULT_OK.
                    bundle.putString("companyId",mList.get(position-1).getCompanyId());
                Go(CompanyActivity.class, bundle,2);
            }
        });

        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showInfo(view,position);
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        });

        // Pull-down and load-more gestures are routed to onHeaderRefresh and onFooterRefresh.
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
     * After a 1000 ms delay on the handler, raises page and requests it with what=2, which appends
     * to the rows.
     */
    public void onFooterRefresh() {

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                page ++;// 记录页数加1
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("pageNum", page + "");
                    map.put("rowCountOfOnePage", "" + pageCount);
                    map.put("type", "2");
                    HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/GetHistory?", getActivity(), handler, 2,false, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * After a 1000 ms delay, resets to page 1 and requests it with what=1, which replaces the
     * rows.
     */
    public void onHeaderRefresh() {

        handler.postDelayed(new Runnable() {


            @Override
            public void run() {

                page = 1;// 页数置为1，相当于刷新了
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pageNum", page + "");
                    map.put("rowCountOfOnePage", "" + pageCount);
                    map.put("type", "2");
                    HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/GetHistory?", getActivity(), handler, 1, false,map);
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
        // Only request code 2 with RESULT_OK reloads. loadData uses the current page value, which
        // may be past 1 after load-more.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    loadData();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onItemClick(int index, UserCenterHistoryCompanyMode model) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", model.getId());
            map.put("type", "2");
            HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/RemoveHistory?", getActivity(), handler, 3,false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation on a long-pressed row. Confirming sends the removal for the row at
     * position minus one, and cancelling only closes the dialog.
     */
    public void showInfo(View view, final int position){

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.messge_title).setMessage(R.string.enterDel).setPositiveButton(
                R.string.ok_, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which){

                        UserCenterHistoryCompanyMode bean=mList.get(position-1);
                        deleteItem(bean.getId());
                    }
                }).setNegativeButton(R.string.no_,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Asks the server to remove the history entry with this id. The reply is handled by case 3.
     */
    public void deleteItem(String id) {

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("type", "2");
            HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/RemoveHistory?", getActivity(), handler, 3,
                    false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClickItem(int num) {

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "2");
            HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/RemoveHistory?", getActivity(), handler, 3, false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
