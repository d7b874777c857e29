/*
 * Shows a narrow dropdown list of resume filter choices. setData(num) fills a shared list of maps
 * with one of five label sets, and the SimpleAdapter built in loadControl shows each map's "name".
 * Tapping an entry passes that map to the OnPostSortListener and closes the popup. Call setData
 * before showing the popup, and set a listener before any item can be tapped.
 */
package com.veltelio.applicant.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历排序
 * 
 */
public class PostResumePopup extends PopupWindow implements CompoundButton.OnCheckedChangeListener {

    private View popupView;
    private OnPostSortListener startFilterListener;
    private Context cxt;

    /**
     * The adapter is bound to this exact list object, so setData must refill it in place rather
     * than replace it.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

    private ListView list;
    private SimpleAdapter adapter;

    public void setOnStartFilterListener(OnPostSortListener listener) {
        startFilterListener = listener;
    }

    /**
     * Both constructors end in init, which inflates the layout and builds the list, so setData may
     * be called right after construction.
     */
    public PostResumePopup(Activity context, AttributeSet attr) {
        super(context, attr);
        this.cxt = context;
        init();
    }

    public PostResumePopup(Context context) {
        super(context);

        this.cxt = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) cxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popup_post_resume, null);
        setContentView(popupView);
        // 设置popupWindow弹出窗体的宽
        this.setWidth(DensityUtil.dip2px(cxt, 80));
        // 设置popupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable(cxt.getResources(), (Bitmap) null));
        // 设置popupWindow的焦点，如果有多个就把其他的清除焦点
        this.setFocusable(true);
        // 设置popupWindow是否能响应外部点击事件
        this.setOutsideTouchable(true);

        loadControl();
    }

    private void loadControl() {
        // The inflated layout must contain a ListView with the id android.R.id.list.
        list = (ListView) popupView.findViewById(android.R.id.list);
        adapter = new SimpleAdapter(cxt, dataList, R.layout.item_post_resume_popup,
                new String[]
                {
                    "name"
                },

                new int[]
                {
                    R.id.tv_evaluationNum
                });

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The map carries "name", the label shown, and "id", its position in the chosen
                // set, so listeners can branch on id.
                Map<String, Object> object = dataList.get(position);
                startFilterListener.onStartFilter(object);
                PostResumePopup.this.dismiss();
            }
        });
    }

    public void setData(int num) {
        String strAll = cxt.getString(R.string.base_all);
        String strAccept = cxt.getString(R.string.resume_accept);
        String strRefuse = cxt.getString(R.string.resume_refuse);
        String strNoReply = cxt.getString(R.string.resume_no_reply);
        String strNoView = cxt.getString(R.string.apply_no_view);
        String strARefuse = cxt.getString(R.string.apply_refuse);
        String strConsider = cxt.getString(R.string.apply_consider);
        String strView = cxt.getString(R.string.apply_view);
        String strRes = cxt.getString(R.string.response_rate);
        String strPro = cxt.getString(R.string.profession_rate);

        String[] arr = new String[]
                {
                        strAll, strNoReply, strAccept, strRefuse
                };
        String[] arrOne = new String[]
                {
                        strAll, strNoView, strARefuse, strConsider
                };
        String[] arrTwo = new String[]
                {
                        strAll, strView, strAccept, strRefuse
                };
        String[] arrThree = new String[]
                {
                        strAll, strRes,strPro
                };
        String[] arrFour = new String[]
                {
                        strAll, strNoReply,strAccept,strRefuse
                };
        // The list is cleared first so that a repeat call replaces the old options instead of
        // appending to them; a num outside 0 to 4 leaves the list empty.
        dataList.clear();
        // Each set starts with the "all" label at id 0. For example, num 3 yields all, response
        // rate and profession rate with ids 0, 1 and 2. Sets 0 and 4 hold the same labels.
        if (num == 0) {
            for (int i = 0; i < arr.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", arr[i]);
                map.put("id", i);
                dataList.add(map);
            }
        } else if(num==1){
            for (int i = 0; i < arrOne.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", arrOne[i]);
                map.put("id", i);
                dataList.add(map);
            }

        } else if(num==2){
            for (int i = 0; i < arrTwo.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", arrTwo[i]);
                map.put("id", i);
                dataList.add(map);
            }

        }else if(num==3){
            for (int i = 0; i < arrThree.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", arrThree[i]);
                map.put("id", i);
                dataList.add(map);
            }
        }else if(num==4){
            for (int i = 0; i < arrFour.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", arrFour[i]);
                map.put("id", i);
                dataList.add(map);
            }
        }

        // Needed because the list was changed without the adapter being told.
        adapter.notifyDataSetChanged();
    }

    public interface OnPostSortListener {
        public void onStartFilter(Map<String, Object> obj);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

}
