/*
 * Shows a pageable, pull-to-refresh list of positions fetched from a server, and lets the user act
 * on each entry through the adapter's callback. Requests go through HttpHelper with this
 * fragment's handler and a what code. The handler parses the JSON array reply into row maps in
 * listData, which the adapter also holds, and switches between the list and an empty-state layout.
 * Replies with code 0 replace the list, code 1 appends a page, and codes 2 and 3 update the
 * isFinish flag of the row whose id was saved in saveId. After each batch a background thread
 * resolves every row's city code and posts each name back in its own message.
 */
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
import com.veltelio.applicant.adapter.ApplyAdapterReady;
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

/**
 * Acts as the adapter's action callback, the parent's sort listener and the list's refresh and
 * load-more listener, so all four entry points end in a request answered by the same handler.
 */
public class ApplyFragmentReady extends Fragment implements ApplyCallBack, ApplyFragment.OnWaitResumeListener,
        XListView.IXListViewListener {

    /**
     * Empty-state view, shown only when a code 0 reply is "[]"; tapping it reloads from page 1.
     */
    private LinearLayout alerm_layout;
    private XListView customlistviewReady;
    private ApplyAdapterReady adapter;
    /**
     * Page index sent as pageNum, starting at 1; pageNum below is the row count per page, sent as
     * rowCountOfOnePage.
     */
    private int page = 1;
    private int pageNum = 10;
    /**
     * Id of the row acted on in applyCallBack, read when the code 2 or 3 reply arrives to find the
     * row to update.
     */
    private String saveId;
    /**
     * Filled by the city thread for the latest batch and indexed by row position in the code 11
     * branch.
     */
    private String[] cityArray;
    /**
     * Incremented for each parsed batch so city messages from an earlier batch can be told apart
     * and ignored.
     */
    private int cityGeneration;
    private View view;
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds the raw city code of each row at the same index as listData, because the row itself
     * starts with an empty city until the name is resolved.
     */
    private ArrayList<HashMap<String, Object>> listCityCode = new ArrayList<HashMap<String, Object>>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Code 0 is a first page: the list is cleared before parsing so the reply replaces
            // what was shown.
            if (msg.what == 0) {
                try {
                    // Stops both the refresh and the load-more indicators whichever gesture
                    // started the request.
                    ApplyFragmentReady.this.onRefreshComplete();
                    if (msg.obj.toString() != null && !msg.obj.toString().equals("[]")) {
                        JSONArray resumeArray = new JSONArray(msg.obj.toString());
                        listData.clear();
                        listCityCode.clear();
                        SetResumeInfo(resumeArray);
                        alerm_layout.setVisibility(View.GONE);
                        customlistviewReady.setVisibility(View.VISIBLE);
                    } else {
                        alerm_layout.setVisibility(View.VISIBLE);
                        customlistviewReady.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1) {
                try {
                    ApplyFragmentReady.this.onRefreshComplete();
                    if (msg.obj.toString() != null && !msg.obj.toString().equals("[]")) {
                        JSONArray resumeArray = new JSONArray(msg.obj.toString());
                        SetResumeInfo(resumeArray);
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
                        listData.get(i).put("isFinish", "2");
                    }
                }
                adapter.setListData(listData);
                Toast.makeText(getActivity(), R.string.resume_refuse, Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == 3) {
                for (int i = 0; i < listData.size(); i++) {
                    String id = (String) listData.get(i).get("id");
                    if (saveId.equals(id)) {
                        listData.get(i).put("isFinish", "1");
                    }
                }
                adapter.setListData(listData);
                Toast.makeText(getActivity(), R.string.resume_send, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 11) {
                // Applies a name only if it belongs to the newest batch and the index is still in
                // range for both the list and the name array. A list cleared by a sort meanwhile
                // therefore cannot be written into.
                if (msg.arg2 == cityGeneration && listData.size() > msg.arg1 && cityArray.length > msg.arg1) {
                    listData.get(msg.arg1).put("city", cityArray[msg.arg1]);
                    adapter.setListData(listData);
                }
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog()
                .build());
        // The row list is recreated here before InintView, so the adapter built there receives
        // this new list, not the field's initial one.
        view = inflater.inflate(R.layout.apply_ready, null);
        listData = new ArrayList<HashMap<String, Object>>();
        InintView();
        // The first page is requested only when autoLogin returns true; otherwise the list stays
        // empty until a refresh or sort.
        if (GlobalApplication.getInstance().autoLogin()) {
            LoadResumeInfo(Constants.SETTABELVIEW + "");
        }
        return view;
    }

    /**
     * Always asks for the current page with reply code 0; the type argument is not sent.
     */
    private void LoadResumeInfo(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", String.valueOf(page));
        map.put("rowCountOfOnePage", String.valueOf(pageNum));
        HttpHelper.getInstance().getData("http://api.jobs.example/compass/user/WaitSendPosition?", getActivity(), handler, 0, false, map);

    }

    /**
     * Converts each JSON object into a row map, appends it with its city code, then pushes the
     * list to the adapter and starts city resolution for all rows now held. Missing fields become
     * "" through optString, and expired is stored as a Boolean.
     */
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
            map.put("requestResumeTime", bean.optString("requestResumeTime"));
            map.put("requestResumeOvertime", bean.optString("requestResumeOvertime"));
            map.put("requestResumeContext", bean.optString("requestResumeContext"));
            map.put("city", "");
            map.put("companyId", bean.optString("companyId"));
            map.put("companyName", bean.optString("companyName"));
            map.put("salaryBegin", bean.optString("salaryBegin"));
            map.put("salaryEnd", bean.optString("salaryEnd"));
            // A salaryBegin of "-1" shows a string resource instead of a range, and only while the
            // fragment is attached; otherwise the row has no salary key. Begin "5000" and end
            // "8000" give "5000-8000".
            if ("-1".equals(bean.optString("salaryBegin"))) {
                if (isAdded()) {
                    map.put("salary", getString(R.string.apply_ready_salary));
                }
            } else {
                map.put("salary", bean.optString("salaryBegin") + "-" + bean.optString("salaryEnd"));
            }
            map.put("onlineStatus", bean.optString("onlineStatus"));
            map.put("isFinish", bean.optString("isFinish"));
            map.put("nickname", bean.optString("nickname"));
            map.put("turnoverRate", bean.optString("turnoverRate"));
            map.put("viewRate", bean.optString("viewRate"));
            map.put("screeningRate", bean.optString("screeningRate"));
            map.put("vipLevel", bean.optString("vipLevel"));
            map.put("creditLevel", bean.optString("creditLevel"));
            map.put("imId", bean.optString("imUserName"));
            map.put("expired", bean.optBoolean("expired"));
            listData.add(map);
            HashMap<String, Object> cityMap = new HashMap<String, Object>();
            cityMap.put("city", bean.optString("city"));
            listCityCode.add(cityMap);
        }
        adapter.setListData(listData);
        adapter.notifyDataSetChanged();
        // The click listener reads listData at click time, so the position indexes whatever list
        // is current then.
        customlistviewReady.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("PositionId", (String) listData.get(position).get("positionId"));
                bundle.putString("companyId", (String) listData.get(position).get("companyId"));
                Intent intent = new Intent(getActivity(), PositionDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Resolve city codes to names off the main thread, one message per row
        final String[] cities = new String[listData.size()];
        final ArrayList<String> codes = new ArrayList<String>();
        for (HashMap<String, Object> row : listCityCode) {
            codes.add((String) row.get("city"));
        }
        // Captured per batch so each message carries the generation of the batch that produced it.
        final int generation = ++cityGeneration;
        cityArray = cities;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < cities.length; i++) {
                        Message msg = handler.obtainMessage();
                        // Each name is stored in the shared array before its message is sent, and
                        // the handler reads the slot named by arg1. An exception ends the loop,
                        // leaving later rows with an empty city.
                        String strCity = WriteAndReadSdk.getStrAdrress(codes.get(i), getActivity());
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
            public void onClick(View view) {
                // Reset to the first page so the code 0 reply starts the list over.
                page = 1;
                ApplyFragmentReady.this.LoadResumeInfo(Constants.SETTABELVIEW + "");
            }
        });
        customlistviewReady = (XListView) view.findViewById(R.id.customlistviewReady);
        customlistviewReady.setPullLoadEnable(true);
        customlistviewReady.setPullRefreshEnable(true);
        customlistviewReady.setXListViewListener(this);
        // Passes this fragment as the callback, so row actions arrive in applyCallBack.
        adapter = new ApplyAdapterReady(getActivity(), listData, this);
        adapter.setListData(listData);
        customlistviewReady.setAdapter(adapter);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the parent fragment is an ApplyFragment; the registered listener clears both
        // lists and resets the page before reloading.
        ApplyFragment applyFragment = (ApplyFragment) getParentFragment();
        applyFragment.setWaitResumeListener(new ApplyFragment.OnWaitResumeListener() {
            @Override
            public void onSort(String result) {
                listData.clear();
                listCityCode.clear();
                page = 1;
                ApplyFragmentReady.this.LoadResumeInfo(result);
            }
        });
    }

    @Override
    public void applyCallBack(String type, String id, String content) {
        if ("0".equals(type)) {
            saveId = id;
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", type);
            map.put("id", id);
            HttpHelper.getInstance().getData("http://api.jobs.example/compass/user/SendResume?", getActivity(), handler, 2, true, map);
        } else if ("1".equals(type)) {
            saveId = id;
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("id", id);
            HttpHelper.getInstance().getData("http://api.jobs.example/compass/user/SendResume?", getActivity(), handler, 3, true, map);
        }
    }

    @Override
    public void onSort(String result) {
        // Reloads without resetting page or clearing the lists here; the code 0 reply still clears
        // them before parsing.
        LoadResumeInfo(result);
    }

    @Override
    public void onRefresh() {
        // Page goes back to 1 before the request, and the code 0 reply then replaces the list.
        page = 1;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageNum", String.valueOf(page));
            map.put("rowCountOfOnePage", String.valueOf(pageNum));
            HttpHelper.getInstance().getData("http://api.jobs.example/compass/user/WaitSendPosition?",
                    getActivity(), handler, 0, false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so it names the next page; the catch and the empty-reply
        // branch both undo it.
        page++;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageNum", String.valueOf(page));
            map.put("rowCountOfOnePage", String.valueOf(pageNum));
            HttpHelper.getInstance().getData("http://api.jobs.example/compass/user/WaitSendPosition?",
                    getActivity(), handler, 1, false, map);
        } catch (Exception e) {
            page--;
            e.printStackTrace();
        }
    }

    /**
     * Called from the handler for codes 0 and 1 only.
     */
    private void onRefreshComplete() {
        customlistviewReady.stopRefresh();
        customlistviewReady.stopLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result reloads, sending the current page value with reply code 0.
        if (resultCode == Activity.RESULT_OK) {
            LoadResumeInfo(Constants.SETTABELVIEW + "");
        }
    }
}
