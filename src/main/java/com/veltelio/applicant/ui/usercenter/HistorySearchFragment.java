/*
 * Shows the user's saved search history as a paged list with pull-to-refresh and load-more, and
 * removes entries on the server. Each request goes through HttpHelper with this fragment's handler
 * and sends type "3". The request code picks the branch in handleMessage: 0 is the first load, 1 a
 * refresh, 2 the next page and 3 a removal. Fields mList, page and model are shared between the
 * methods that start requests and handleMessage. Tapping a row opens a job list for that entry's
 * query, and a RESULT_OK return notifies the host activity and reloads the first page.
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
import com.veltelio.applicant.adapter.usercenter.UserCenterHistorySearchListAdapter;
import com.veltelio.applicant.bean.AdvancedSearchBean;
import com.veltelio.applicant.bean.usercenter.UserCenterHistorySearchMode;
import com.veltelio.applicant.ui.homeActivity.MagnifierJobListActivity;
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
 * The host activity must be a UserCenterRecordActivity that also implements CallBackValue, because
 * onCreateView and onAttach cast it to those types and would throw ClassCastException otherwise.
 */
public class HistorySearchFragment extends BaseFragment implements UserCenterHistorySearchListAdapter.UserCenterHistorySearchItemOnOnClickListener,UsercenterHistotyInterface{
    private View view;
    private CustomListView mListview;
    private UserCenterHistorySearchListAdapter mAdapter;
    private List<UserCenterHistorySearchMode> mList = new ArrayList<UserCenterHistorySearchMode>();
    /**
     * Holds the last row parsed by a refresh or load-more; load-more uses it to find where the new
     * page ends, and a successful removal drops it from mList.
     */
    private UserCenterHistorySearchMode model;
    private String str_id;
    private LinearLayout alerm_layout;
    private int positionIndex;
    private AdvancedSearchBean beans = new AdvancedSearchBean();
    private Bundle bundle;
    /**
     * Implemented by the host activity; SendMessageValue(3) is called when the job list opened
     * from a row returns RESULT_OK.
     */
    public interface CallBackValue {
        public void SendMessageValue(int no);
    }
    CallBackValue callBackValue;
    /**
     * Page numbers start at 1; loadData and a refresh reset page to 1, and each load-more raises
     * it by one before sending.
     */
    private int page = 1;
    /**
     * Rows per page, sent as rowCountOfOnePage and also used to work out the scroll position after
     * a full page loads.
     */
    private int pageCount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fra_history_search, container, false);
        initNoTitle();
        ((UserCenterRecordActivity) getActivity()).setHistorySerItemClickListener(this);
        return view;
    }

    /**
     * Resets page to 1 so the next load-more asks for page 2; the reply arrives as request code 0
     * and replaces mList.
     */
    private void loadData() {
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", page + "");
        map.put("rowCountOfOnePage", pageCount + "");
        map.put("type", "3");

        HttpHelper.getInstance().getData("http://www.applicant-api.example/compass/user/GetHistory?", getActivity(),
                handler, 0, true, map);
    }

    // Handler 接受后台数据
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is read before the switch, so every branch needs a non-null reply.
        String data = msg.obj.toString();

        switch (msg.what) {

            /* 第一次进入界面 */
            case 0:
                // Gson replaces mList with the whole reply; an empty list prints as "[]", so both
                // null and empty show alerm_layout in place of the list.
                mList = GsonUtil.fromJson(msg.obj.toString(), new TypeToken<List<UserCenterHistorySearchMode>>() {
                }.getType());

                if (mList != null && !"[]".equals(mList.toString())) {
                   UserCenterHistorySearchListAdapter loadAdapter =  new UserCenterHistorySearchListAdapter(getActivity(), mList);
                   loadAdapter.setUserCenterHistorySearchItemOnOnClickListener(this);
                    mListview.setAdapter(loadAdapter);
                } else {
                    mListview.setVisibility(View.GONE);
                    alerm_layout.setVisibility(View.VISIBLE);
                }

                break;

             /* 下拉刷新 */
            case 1:
                try {

                    // The reply is parsed as a JSON array before the length checks, so a body that
                    // is not an array throws JSONException and skips to the catch, leaving the
                    // list as it was.
                    JSONArray rows = new JSONArray(data);
                    if (data != null && !data.equals("[]") && data.length() != 0) {
                        if (mList.size() != 0) {
                            mList.clear();
                        }
                        // Each row is turned back into a string and parsed by Gson on its own, and
                        // str_id ends up as the id of the last row.
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject position = rows.getJSONObject(i);
                            model = GsonUtil.fromJson(position.toString(), UserCenterHistorySearchMode.class);
                            str_id = model.getId();
                            mList.add(model);
                        }
                        // A new adapter over the refilled mList is attached, with this fragment
                        // set as its item listener.
                        mAdapter = new UserCenterHistorySearchListAdapter(getActivity(), mList);
                        mAdapter.setUserCenterHistorySearchItemOnOnClickListener(this);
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

            /* 上拉加载 */
            case 2:

                try {

                    // newAddList collects only this page's rows, so its size tells whether the
                    // server returned a full page.
                    List<UserCenterHistorySearchMode> newAddList = new ArrayList<UserCenterHistorySearchMode>();

                    JSONArray rows = new JSONArray(data);
                    if (data != null && data.length() != 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject position = rows.getJSONObject(i);
                            model = GsonUtil.fromJson(position.toString(), UserCenterHistorySearchMode.class);
                            str_id = model.getId();
                            mList.add(model);
                            newAddList.add(model);
                        }
                        mAdapter = new UserCenterHistorySearchListAdapter(getActivity(), mList);
                        mAdapter.setUserCenterHistorySearchItemOnOnClickListener(this);
                        mListview.setAdapter(mAdapter);
                        if (mList.size() == 0) {
                            alerm_layout.setVisibility(View.VISIBLE);
                            mListview.setVisibility(View.GONE);
                        }
                        // Fewer than 10 new rows, including none, counts as the last page: the
                        // list scrolls to the last row and a toast says so.
                        if (newAddList.isEmpty() || (newAddList.size() > 0 && newAddList.size() < 10)) {
                            mListview.setSelection(mList.lastIndexOf(model));
                            CustomToast.newToastShort(getActivity(), getResources().getString(R.string.last_page));
                        } else {
                            // With 10 rows already shown and 10 more added, model sits at index
                            // 19, so the selection is 19 - 9 + headers = 10 + headers, which is
                            // the first new row.
                            mListview.setSelection(mList.lastIndexOf(model) - (pageCount - 1) + mListview.getHeaderViewsCount()); // 跳到当前的第一个新添数据的位置
                        }

                    } else {
                        alerm_layout.setVisibility(View.VISIBLE);
                        mListview.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mListview.onLoadMoreComplete();
                break;

            /* 删除历史记录 */
            case 3:

               // The server answers with the literal text "true" on success; the local copy drops
               // model and loadData fetches page 1 again, and that reply replaces mList in case 0.
               if (msg.obj.toString().equals("true")) {
                    mList.remove(model);
                    loadData();
                   new UserCenterHistorySearchListAdapter(getActivity(), mList);
                } else {
                    CustomToast.newToastLong(getActivity(), R.string.update_fail);
                }

                break;
        }

        // 恢复mListView的加载数据条件，而且数据显示
        mListview.onLoadMoreComplete();
        mListview.onRefreshComplete();

        return false;
    }

    /* 初始化控件 */
    @Override
    protected void initViews() {
          // Views are looked up inside the layout that onCreateView inflated and stored in view.
          mListview = (CustomListView) view.findViewById(R.id.listview_history_search_fra);
        alerm_layout = (LinearLayout) view.findViewById(R.id.alerm_layout);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Object modle;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到普通职位结果页面
                Intent intent = new Intent(getActivity(), MagnifierJobListActivity.class);


                // Subtracts 1 because the list has one header view ahead of the data rows, so list
                // position 1 is mList index 0.
                UserCenterHistorySearchMode model = mList.get(position - 1);
                Bundle data = new Bundle();
                data.putString("queryUrl", model.getQueryUrl());
                data.putString("queryCondition", model.getQueryCondition());
                intent.putExtras(data);
                // Request code 3 is the one onActivityResult handles.
                startActivityForResult(intent, 3);
            }
        });

        // 设置listview 下拉刷新和上拉加载监听事件
        mListview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The result comes back through the handler as request code 1.
                onHeaderRefresh();
            }
        });
        mListview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The result comes back through the handler as request code 2.
                onFooterRefresh();
            }
        });

    }

    /**
     * 上拉加载，从网络加载下一页数据
     */
    public void onFooterRefresh() {
        // Waits one second on the handler before sending; page is raised inside the runnable, so
        // it moves on only when the request is actually built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pageNum", page + "");
                    map.put("rowCountOfOnePage", pageCount + "");
                    map.put("type", "3");
                    HttpHelper.getInstance().getData("http://www.applicant-api.example/compass/user/GetHistory??",
                            getActivity(), handler, 2, false, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000L);
    }

    /**
     * 下拉刷新，从网络重新加载第一页数据
     */
    public void onHeaderRefresh() {
        // Waits one second, then asks for page 1 again; the reply goes to case 1, which clears and
        // refills mList.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pageNum", page + "");
                    map.put("rowCountOfOnePage", pageCount + "");
                    map.put("type", "3");
                    HttpHelper.getInstance().getData("http://www.applicant-api.example/compass/user/GetHistory??",
                            getActivity(), handler, 1, false, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000L);
    }



    @Override
    protected void initObj() {
        // The first page is requested before the arguments are checked, so the list loads even
        // when a removal follows.
        loadData();
        Bundle bundle = getArguments();
        if (bundle != null){
            // When arguments are present they must contain a "str" string, because equals is
            // called on it directly; "shanchu0" sends a removal request that carries only the type
            // and no id.
            if (bundle.getString("str").equals("shanchu0")){

                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "3");
                    HttpHelper.getInstance().getData("http://www.applicant-api.example/compass/user/RemoveHistory?", getActivity(),
                            handler, 3, false, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Delete callback from the adapter: sends a removal for this entry's id, and the reply is
     * handled in case 3.
     */
    @Override
    public void onItemClick(int index,UserCenterHistorySearchMode model) {

        this.positionIndex = index;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", model.getId());
            map.put("type", "3");
            HttpHelper.getInstance().getData("http://www.applicant-api.example/compass/user/RemoveHistory?", getActivity(),
                    handler, 3, false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks for confirmation before deleting; position follows list positions including the header,
     * so position - 1 is the mList index.
     */
    public void showInfo(View v,final int position) {

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.messge_title)
                .setMessage(R.string.enterDel) // 提示内容
                .setPositiveButton(R.string.ok_, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UserCenterHistorySearchMode bean = mList.get(position - 1);



                        deleteItem(bean.getId());

                    }
                }).setNegativeButton(R.string.no_, new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
        ).show();
    }
    /**
     * Sends the same removal request as onItemClick for the given id, and the reply is handled in
     * case 3.
     */
    public void deleteItem (String id){

        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("type","3");
            HttpHelper.getInstance().getData("http://www.applicant-api.example/compass/user/RemoveHistory?", getActivity(),
                    handler, 3, false, map);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here makes any host that does not implement CallBackValue fail as soon as the
        // fragment attaches.
        callBackValue =(CallBackValue)getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 returning RESULT_OK tells the host and reloads; any other result is
        // passed to the superclass with no effect here.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 3:
                    callBackValue.SendMessageValue(3);
                    loadData();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickItem(int num) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "3");
            HttpHelper.getInstance().getData("http://www.applicant-api.example/compass/user/RemoveHistory?", getActivity(),
                    handler, 3, false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
