/*
 * Shows the user's saved companies from a server in a pull-to-refresh list that loads more as the
 * user scrolls, and lets the user remove entries. Every request goes through HttpHelper with a
 * message code: 0 for the first full load, 1 for refresh, 2 for load-more, 3 for removal.
 * handleMessage uses that code to parse the JSON reply, rebuild the adapter over
 * userCollectCompanyVOList and show or hide the no-data layout. After a load, setCityCode replaces
 * numeric trade codes with names off the main thread, and then turns refresh and load-more back
 * on.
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
import com.veltelio.applicant.adapter.usercenter.CollectPersonCompanyListAdapter;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.bean.usercenter.UserCollectCompanyVO;
import com.veltelio.applicant.ui.mainFragment.CompanyActivity;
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
 *   我的收藏/我的求职目标地址——收藏的公司(每一个条目含公司信息)
 *   收藏的公司列表
 */
public class CollectCompanyFragment extends BaseFragment implements CollectPersonCompanyListAdapter.CollectCompanyItemClickListener,XListView.IXListViewListener{
    private View view;

    //收藏公司的list集合
    private XListView listview;
    private CollectPersonCompanyListAdapter adapter;

    /**
     * page is the 1-based page number sent to the server; onLoadMore raises it, and an empty
     * load-more reply lowers it again. pageNum is the page size sent as rowCountOfOnePage.
     */
    private int page = 1;//分页
    private int pageNum = 10;//一页多少条

    private UserCollectCompanyVO model;

    //收藏列表（带公司的基本信息）
    private List<UserCollectCompanyVO> userCollectCompanyVOList = new ArrayList<UserCollectCompanyVO>();
    private List<UserCollectCompanyVO> listCityCode = new ArrayList<UserCollectCompanyVO>();

    private String str_id;
    private LinearLayout alerm_layout;//没有数据时的提示信息
    private String[] cityArray;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fra_collect_company, container, false);

        initNoTitle();
        return view;
    }

    /**
     * Asks for the list with no paging parameters, under message code 0. It is used on start,
     * after a removal and after the company screen returns OK.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        HttpHelper.getInstance().getData("http://api.example/compass/user/p/MyCollectCompany", getActivity(), handler, 0, true, map);

    }


    /**
     * msg.obj must not be null, because it is turned into a string before the switch. After a
     * parsing error, cases 1 and 2 still run setCityCode, so the list's refresh and load-more
     * controls are turned back on.
     */
    public boolean handleMessage(Message msg) {
        String data = msg.obj.toString();
        switch (msg.what) {
            case 0:
                // Gson parses the whole reply as a list. A null result or an empty list shows the
                // no-data layout, and trade codes are converted only when there are rows.
                userCollectCompanyVOList = GsonUtil.fromJson(msg.obj.toString(),
                        new TypeToken<List<UserCollectCompanyVO>>() {
                        }.getType());
                if (userCollectCompanyVOList == null || "[]".equals(userCollectCompanyVOList.toString())) {
                    listview.setVisibility(View.GONE);
                    alerm_layout.setVisibility(View.VISIBLE);
                } else {
                    adapter = new CollectPersonCompanyListAdapter(getActivity(), userCollectCompanyVOList);
                    adapter.setCollectCompanyItemClickListener(this);
                    listview.setAdapter(adapter);

                    setCityCode();
                }
                break;
            case 1:          // 刷新
                try {
                    // The reply is parsed before the empty checks, so a reply that is not a JSON
                    // array goes straight to the catch block. Rows replace the old contents in
                    // place, and model ends up holding the last parsed row.
                    JSONArray rows = new JSONArray(data);
                    if (data == null || data.equals("[]") || data.length() == 0) {
                        alerm_layout.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        if (userCollectCompanyVOList.size() != 0) {
                            userCollectCompanyVOList.clear();
                        }
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject position = rows.getJSONObject(i);
                            model = GsonUtil.fromJson(position.toString(), UserCollectCompanyVO.class);
                            str_id = model.getId();

                            userCollectCompanyVOList.add(model);
                        }
                        adapter = new CollectPersonCompanyListAdapter(getActivity(), userCollectCompanyVOList);
                        adapter.setCollectCompanyItemClickListener(this);

                        if (userCollectCompanyVOList.size() == 0) {
                            alerm_layout.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);

                        }
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setCityCode();
                break;
            case 2://加载更多
                try {
                    List<UserCollectCompanyVO> newAddList = new ArrayList<UserCollectCompanyVO>();
                    JSONArray rows = new JSONArray(data);
                    // New rows are added to the existing list, and a fresh adapter is installed
                    // over the combined list.
                    if (data != null && !data.equals("[]") && data.length() != 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject position = rows.getJSONObject(i);
                            model = GsonUtil.fromJson(position.toString(), UserCollectCompanyVO.class);
                            str_id = model.getId();

                            userCollectCompanyVOList.add(model);
                            newAddList.add(model);
                        }

                        adapter = new CollectPersonCompanyListAdapter(getActivity(), userCollectCompanyVOList);
                        adapter.setCollectCompanyItemClickListener(this);
                        listview.setAdapter(adapter);
                        if (userCollectCompanyVOList.size() == 0) {

                        }
                        if (newAddList.isEmpty()) {
                            //无数据
                            listview.setSelection(userCollectCompanyVOList.lastIndexOf(model));
                            CustomToast.newToastShort(getActivity(), getResources().getString(R.string.last_page));
                        } else {
                            //有数据
                            if (newAddList.size() <= 0 || newAddList.size() >= 10) {
                                listview.setSelection(userCollectCompanyVOList.lastIndexOf(model) - (pageNum + 1));
                            } else {
                                listview.setSelection(userCollectCompanyVOList.lastIndexOf(model));
                                CustomToast.newToastShort(getActivity(), getResources().getString(R.string.last_page));
                            }
                        }
                    } else {
                        // An empty reply undoes the page increase from onLoadMore, so the next
                        // load-more asks for the same page again.
                        page--;
                        CustomToast.newToastShort(getActivity(), getResources().getString(R.string.last_page));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setCityCode();
                break;
            case 3:    //取消收藏时关闭
                // A code of 0 means success. The removed object is the model field, which holds
                // the last row parsed in case 1 or 2, and loadData then fetches the list again
                // from the server.
                CodeModel codeModel2 = GsonUtil.fromJson(msg.obj.toString(),CodeModel.class);
                if(codeModel2.getCode() == 0) {
                    userCollectCompanyVOList.remove(model);
                    loadData();
                    CustomToast.newToastLong(getActivity(), R.string.delete_success);
                }else {
                    CustomToast.newToastLong(getActivity(), R.string.update_fail);
                }
                break;
        }
        return false;
    }

    /**
     * 使用异步加载,防止阻塞UI干扰程序运行,导致内容转换比较费时
     */
    private void setCityCode() {
        // The loop runs on a copy of the list so that main-thread changes to the list don't affect
        // it. The row objects themselves are shared, so setTrade changes what the adapter shows
        // once onPostExecute notifies it.
        final List<UserCollectCompanyVO> items = new ArrayList<UserCollectCompanyVO>(userCollectCompanyVOList);
        AsyncTask<Integer, String, Integer> task = new AsyncTask<Integer, String, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Refresh and load-more stay turned off while codes are being converted, and are
                // turned back on after the stop calls in onRefreshComplete.
                listview.setResreshEnable(false);
                listview.setLoadEnable(false);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                listview.setResreshEnable(true);
                listview.setLoadEnable(true);
                onRefreshComplete();
            }

            @Override
            protected Integer doInBackground(Integer... params) {
                for (UserCollectCompanyVO model : items) {
                    String strType = model.getTrade();
                    // Only values whose first comma-separated part is all digits are looked up.
                    // For example, "3,7" is converted, while a value already turned into a name
                    // fails the check, so running the task again leaves it alone.
                    if(strType.split(",")[0].matches("[0-9]+")){
                        model.setTrade( WriteAndReadSdk.getProfessionType(strType,getActivity()));
                    }

                }
                return null;
            }
        };
        task.execute();
    }

    @Override
    protected void initViews() {
        listview = (XListView) view.findViewById(R.id.listview_collect_company_fra);
        alerm_layout = (LinearLayout) view.findViewById(R.id.alerm_layout);


        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);

        // A tap opens the company screen for the row at the same index in the list. The request
        // code 2 is the one that onActivityResult answers with loadData.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("companyId", userCollectCompanyVOList.get(position).getCompanyId());
                Go(CompanyActivity.class, bundle, 2);
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Returning true consumes the long press so no click follows it.
                showInfo(arg1, position);
                return true;
            }
        });

    }

    @Override
    protected void initObj() {
        loadData();
    }

    /**
     * The list is reloaded only when request 2 comes back with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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


    /**
     * 点击取消关注
     */
    @Override
    public void ItemOnclick(int index, UserCollectCompanyVO model) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            // Sends the same remove request as deleteItem, using the company id of the row given
            // by the adapter; the reply arrives as message 3.
            map.put("id", model.getCompanyId());
            map.put("type", "company");
            map.put("operation", "remove");
            HttpHelper.getInstance().getData("http://api.example/compass/user/p/Collect?", getActivity(), handler, 3, false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对话框
     */
    public void showInfo(View view, final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.enterDel));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The confirm handler reads the list at one less than the row position that the
                // long-press listener passes in.
                UserCollectCompanyVO bean = userCollectCompanyVOList.get(position - 1);
                deleteItem(bean.getCompanyId());
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * 删除
     */
    public void deleteItem(String id) {
        // The reply is handled as message 3, which shows the outcome and reloads the list on
        // success.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("type", "company");
            map.put("operation", "remove");
            HttpHelper.getInstance().getData("http://api.example/compass/user/p/Collect?", getActivity(), handler, 3, false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets to page 1 and asks for one page of pageNum rows; the reply, under message code 1,
     * replaces the list contents.
     */
    @Override
    public void onRefresh() {
        page = 1;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageNum", page + "");
            map.put("rowCountOfOnePage", pageNum + "");
            HttpHelper.getInstance().getData("http://api.example/compass/user/p/MyCollectCompany", getActivity(), handler, 1, true, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page is raised before the request is sent. For example, the first load-more after a
     * refresh asks for page 2.
     */
    @Override
    public void onLoadMore() {
        page++;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageNum", page + "");
            map.put("rowCountOfOnePage", pageNum + "");
            HttpHelper.getInstance().getData("http://api.example/compass/user/p/MyCollectCompany", getActivity(), handler, 2, true, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one started the load.
     */
    private void onRefreshComplete() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

}
