/*
 * Shows a paged list of positions fetched from the server in a pull-to-refresh XListView, and lets
 * a row be opened or removed. Every request goes through HttpHelper with this fragment's handler,
 * and handleMessage picks the outcome by the what code: 0 is a full load, 1 a refresh of page one,
 * 2 an appended page and 3 the result of a removal. The fields mList, model and page are shared by
 * those branches and the listeners, so the effect of a reply depends on what they hold when it
 * arrives. After codes 0 to 2 the rows go through setCityCode, which turns digit-only city values
 * into text off the main thread and then turns the pull gestures back on and stops the indicators.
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
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.usercenter.CollectPersonPositionListAdapter;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.bean.usercenter.UserCollectPositionVO;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.BaseFragment;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the adapter's row listener, for removal, and as the XListView's pull listener, for
 * refresh and load-more.
 */
public class CollectPositionFragment extends BaseFragment implements CollectPersonPositionListAdapter.CollectPositionItemClickListener, XListView.IXListViewListener{

    private Animation animation;

    private XListView mListview;
    private CollectPersonPositionListAdapter mAdapter;
    /**
     * Backs the adapter. Case 0 replaces it with a new list, case 1 clears and refills it in
     * place, and case 2 appends to it.
     */
    private List<UserCollectPositionVO> mList=new ArrayList<UserCollectPositionVO>();
    /**
     * Shared cursor. The parse loops leave it on the last row read, and showInfo points it at the
     * row chosen for removal.
     */
    private UserCollectPositionVO model;
    private String str_id;
    /**
     * One-based page last requested. Refresh sets it to 1, load-more raises it before sending, and
     * an empty load-more reply lowers it again.
     */
    private int page=1;
    /**
     * Rows per page, sent as rowCountOfOnePage and also used by the load-more scroll arithmetic.
     */
    private int pageNum=10;
    private View view;
    /**
     * Placeholder shown instead of the list when the first load returns no rows.
     */
    private LinearLayout alerm_layout;

    public CollectPositionFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fra_collect_position, container, false);
        initNoTitle();
        return view;
    }

    private void loadData(){
        Map<String, String> map = new HashMap<String, String>();
        // Sends no paging parameters, unlike refresh and load-more, and its reply is handled as
        // what=0.
        HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/p/MyCollectPosition", getActivity(),handler, 0,true, map);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj carries the response body, read here as text for the JSON parsing below.
        String data = msg.obj.toString();
        switch (msg.what) {
            case 0:
                mList = GsonUtil
                        .fromJson(

                                msg.obj.toString(),
                                new TypeToken<List<UserCollectPositionVO>>() {
                                }.getType());
                // An empty JSON array parses to an empty list whose toString is "[]", so both a
                // null parse and an empty reply show the placeholder.
                if(mList==null || "[]".equals(mList.toString())){
                    mListview.setVisibility(View.GONE);
                    alerm_layout.setVisibility(View.VISIBLE);
                }else {
                    mAdapter = new CollectPersonPositionListAdapter(getActivity(), mList);
                    mAdapter.setCollectPositionItemClickListener(this);
                    mListview.setAdapter(mAdapter);
                    // Only the non-empty branch converts city values and re-enables the pull
                    // gestures.
                    setCityCode();
                }

                break;

            case 1: //refresh

                try {
                    // A body that is not a JSON array throws here and skips the list update, but
                    // setCityCode below still runs and stops the refresh indicator.
                    JSONArray rows=new JSONArray(data);

                    // An empty array leaves the old rows and adapter in place.
                    if (data != null && !data.equals("[]") && data.length() != 0) {

                        if(mList.size()!=0){
                            // The list is cleared in place rather than replaced, so it stays the
                            // same object that the item click listener reads.
                            mList.clear();
                        }
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject position = rows.getJSONObject(i);
                            model = GsonUtil.fromJson(
                                    position.toString(),
                                    UserCollectPositionVO.class);
                            str_id = model.getId();
                            mList.add(model);
                        }
                        // A fresh adapter is built on every refresh. Unlike case 0, it gets no row
                        // listener.
                        mAdapter = new CollectPersonPositionListAdapter(getActivity(), mList);
                        if (mList.size() == 0) {
                        }
                        mListview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                setCityCode();
                break;

            case 2: //加载更多的数据
                try {
                    // Holds only this page's rows, so a short last page can be told apart from a
                    // full one.
                    List<UserCollectPositionVO> newAddList=new ArrayList<UserCollectPositionVO>();
                    JSONArray rows=new JSONArray(data);


                    if (data != null && !data.equals("[]") && data.length() != 0) {

                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject position = rows.getJSONObject(i);
                            model = GsonUtil.fromJson(
                                    position.toString(),
                                    UserCollectPositionVO.class);
                            str_id = model.getId();
                            mList.add(model);
                            newAddList.add(model);
                        }
                        mAdapter = new CollectPersonPositionListAdapter(getActivity(), mList);
                        mListview.setAdapter(mAdapter);
                        if (mList.size() == 0) {
                        }
                        // Fewer than 10 new rows means the server has no more. For example, 4 new
                        // rows after 10 gives 14 rows with model at index 13, so row 13 is
                        // selected and the last-page toast shows.
                        if(newAddList.size()>0 && newAddList.size()<10){
                            mListview.setSelection(mList.lastIndexOf(model));
                            CustomToast.newToastShort(getActivity(),getResources().getString(R.string.last_page));
                        }else {
                            // A full page scrolls back so earlier rows stay in view. With 20 rows,
                            // model sits at index 19 and the selection is 19 - (10 + 1) = 8.
                            mListview.setSelection(mList.lastIndexOf(model)-(pageNum+1));
                        }

                    } else {
                        // The counter was raised before the request, so lowering it makes the next
                        // load-more ask for the same page again. For example, an empty page 3 sets
                        // page back to 2, and the next pull requests 3 again.
                        page--;
                        CustomToast.newToastShort(getActivity(),getResources().getString(R.string.last_page));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setCityCode();
                break;

            case 3:

                // The removal reply is a JSON object whose code 0 means success. Any other code
                // only shows the failure toast.
                CodeModel models = GsonUtil.fromJson(msg.obj.toString(), CodeModel.class);
                 if(models.getCode() == 0){
                     // model is the row whose removal was last requested.
                     // loadData() then reloads and replaces mList through what=0.
                     mList.remove(model);
                     Logs.i("删除"+mList.size());
                     loadData();

                     mAdapter.notifyDataSetChanged();
                     CustomToast.newToastLong(getActivity(),R.string.delete_success);
                 }else{
                     CustomToast.newToastLong(getActivity(),R.string.update_fail);
                 }
                break;

            default:
                break;
        }


        return false;
    }

    /**
     * Runs a snapshot of the rows through an AsyncTask. The main thread disables the pull gestures
     * first, the background loop rewrites city values, and the main thread then redraws and
     * finishes any refresh or load.
     */
    private void setCityCode() {

        // Copies the list so the background loop never iterates mList while the handler clears or
        // replaces it. The copy holds the same row objects, so setCity changes still show through
        // mList.
        final List<UserCollectPositionVO> rows=new ArrayList<UserCollectPositionVO>(mList);
        new AsyncTask<Integer, String, Integer>(){


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Pull gestures stay off while the background loop walks the rows, so no refresh or
                // load can start mid-conversion.
                mListview.setResreshEnable(false);
                mListview.setLoadEnable(false);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                // Runs on the main thread after the loop, redrawing rows with their converted
                // cities.
                mAdapter.notifyDataSetChanged();
                mListview.setResreshEnable(true);
                mListview.setLoadEnable(true);
                onRefreshComplete();
            }

            @Override
            protected Integer doInBackground(Integer... params) {
                for(UserCollectPositionVO model:rows){
                   String strCity=model.getCity();

                    // Only all-digit values are looked up, so "123" is converted while a value
                    // already turned into text by an earlier run is left as it is.
                    if(strCity.matches("[0-9]+")){
                        model.setCity(WriteAndReadSdk.getStrAdrress(strCity,getActivity()));
                    }
                }
                return null;
            }
        }.execute();
    }
    /**
     * Binds the list and placeholder and wires the listeners. Pull callbacks come back to
     * onRefresh and onLoadMore.
     */
    @Override
    protected void initViews(){
        mListview = (XListView)view.findViewById(R.id.listview_collect_position_fra);
        alerm_layout = (LinearLayout) view.findViewById(R.id.alerm_layout);


        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        mListview.setXListViewListener(this);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(getActivity(), PositionDetailActivity.class);
                // Indexes mList at the position as given. Request code 1 lets onActivityResult
                // reload the list when the detail screen returns RESULT_OK.
                String strId=mList.get(position).getPositionId();
                String companyId=mList.get(position).getCompanyId();
                Bundle bundle=new Bundle();
                bundle.putString("PositionId",strId);
                bundle.putString("companyId",companyId);
                Go(PositionDetailActivity.class, bundle, 1);
            }
        });

        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                showInfo(view,position);


                return true;
            }
        });
    }


    /**
     * Same steps as onLoadMore: after a 1000 ms delay on the handler, raises page and requests it
     * with what=2.
     */
    public void onFooterRefresh() {

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page is raised when the delayed runnable runs, not when the pull happens.
                page ++;// 记录页数加1
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("pageNum", page + "");
                    map.put("rowCountOfOnePage", "" + pageNum);
                    HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/p/MyCollectPosition?", getActivity(), handler, 2,true, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Same steps as onRefresh: after a 1000 ms delay, resets to page 1 and requests it with
     * what=1.
     */
    public void onHeaderRefresh() {

        handler.postDelayed(new Runnable() {


            @Override
            public void run() {

                page = 1;// 页数置为1，相当于刷新了
                try {

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("pageNum", page + "");
                    map.put("rowCountOfOnePage", "" + pageNum);
                    HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/p/MyCollectPosition?", getActivity(), handler, 1, true,map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }
    @Override
    protected void initObj() {
        // The first load goes through loadData, so its reply takes the what=0 branch.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads. Every result is then passed to the
        // superclass.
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
    @Override
    public void onItemClick(int index, UserCollectPositionVO model) {
                  try {
                      Map<String, String> map = new HashMap<String, String>();
                      map.put("id", model.getPositionId());
                      map.put("type", "position");
                      map.put("operation", "remove");
                      HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/p/Collect?", getActivity(), handler, 3,false, map);
                  } catch (Exception e) {
                    e.printStackTrace();

                  }
    }

    /**
     * Asks for confirmation on a long-pressed row. Confirming stores the row in model before
     * sending, so case 3 can take it out of mList when the server answers.
     */
    public void showInfo(View view,final int position){

        CustomDialog dialog = new CustomDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.enterDel))
                .setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Here position is reduced by one to index mList, whereas the
                                // click listener uses it unchanged.
                                UserCollectPositionVO bean=mList.get(position-1);
                                model = bean;
                                deleteItem(bean.getPositionId());
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create();
        dialog.show();

    }

    /**
     * Asks the server to remove the position with this id. Both success and failure are reported
     * through what=3.
     */
    public void deleteItem(String id) {

        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("type", "position");
            map.put("operation", "remove");
            HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/p/Collect?", getActivity(), handler, 3,false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * XListView pull-down callback. After a 1000 ms delay, it resets to page 1 and requests it
     * with what=1, which replaces the rows.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                page = 1;// 页数置为1，相当于刷新了
                try {

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("pageNum", page + "");
                    map.put("rowCountOfOnePage", "" + pageNum);
                    HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/p/MyCollectPosition?", getActivity(), handler, 1, true,map);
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
                page ++;// 记录页数加1
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("pageNum", page + "");
                    map.put("rowCountOfOnePage", "" + pageNum);
                    HttpHelper.getInstance().getData("http://www.jobs-portal.example/compass/user/p/MyCollectPosition?", getActivity(), handler, 2,true, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Stops both indicators, whichever one was running. It is called from setCityCode's
     * post-execute step.
     */
    private void onRefreshComplete() {

        mListview.stopRefresh();
        mListview.stopLoadMore();
    }

}
