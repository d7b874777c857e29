/*
 * Binds rows of string-valued maps to item_apply_eval views for application and interview entries,
 * reusing inflated views through a Holder kept in each view's tag. Each row shows a title,
 * company, city, salary, a type label with its time, and a date followed by the over text. Tapping
 * ll_send_eval opens DialogAddRvaluate with the row's fields and the ApplyCallBack given at
 * construction. setListData swaps in a new list and refreshes.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.interfaces.ApplyCallBack;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.widget.DialogAddRvaluate;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplyAdapterEvaluate extends BaseAdapter {

    /**
     * Shared across getView calls; it only points at the holder of the row being bound at that
     * moment.
     */
    Holder holder = null;
    private ArrayList<HashMap<String, Object>> data;
    private LayoutInflater layoutInflater;
    private Context context;

    private ApplyCallBack applyCallBack;

    public ApplyAdapterEvaluate(Context context, ArrayList<HashMap<String, Object>> data, ApplyCallBack applyCallBack) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        this.applyCallBack = applyCallBack;
    }

    /**
     * Keeps the passed list itself, then notifyDataSetChanged makes the list view rebind its rows.
     */
    public void setListData(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    public long getItemId(int arg0) {
        // The position serves as the id, so an id follows the slot and not the entry when the data
        // changes.
        return arg0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.item_apply_eval, null);

            holder.ll_send_eval = (LinearLayout) convertView.findViewById(R.id.ll_send_eval);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.textviewEval = (TextView) convertView.findViewById(R.id.textviewEval);
            holder.textviewTime = (TextView) convertView.findViewById(R.id.textviewTime);
            holder.textviewOverTime = (TextView) convertView.findViewById(R.id.textviewOverTime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Every value is cast to String, so a map holding another type under these keys throws
        // ClassCastException; a missing key gives null.
        final String id = (String) data.get(position).get("id");
        final String title = (String) data.get(position).get("positionName");
        final String company = (String) data.get(position).get("companyName");
        final String salary = (String) data.get(position).get("salary");

        holder.tv_title.setText(title);

        String strCompany = (String) data.get(position).get("companyName");

        // A recycled row may carry the previous row's visibility, so both branches set it; a null
        // or empty company hides the view with GONE.
        if (strCompany != null && !"".equals(strCompany)) {
            holder.tv_company.setVisibility(View.VISIBLE);
            holder.tv_company.setText(strCompany);
        } else {
            holder.tv_company.setVisibility(View.GONE);
        }
        holder.tv_city.setText((String) data.get(position).get("city"));
        holder.tv_salary.setText((String) data.get(position).get("salary"));

        String userPostscript = (String) data.get(position).get("userPostscript");

        String strTime = (String) data.get(position).get("time");
        // A null or empty time becomes 0 before Long.parseLong, which still throws on non-numeric
        // text.
        if (strTime == null || strTime.equals(""))
            strTime = "0";
        String time = DateUtil.getDateLongToString(Long.parseLong(strTime), "MM-dd HH:mm");

        final String type = (String) data.get(position).get("type");
        String typeInfo = "";
        // Type "1" or "2" picks the label put before the time and the eval button text. For any
        // other type the prefix is empty, and textviewEval keeps whatever text the reused view
        // already had.
        if ("1".equals(type)) {
            typeInfo = context.getString(R.string.apply_ready_sended);
            holder.textviewEval.setText(R.string.apply_rvaluate_feedback);
        } else if ("2".equals(type)) {
            typeInfo = context.getString(R.string.apply_interview);
            holder.textviewEval.setText(R.string.apply_rvaluate_interview);
        }

        holder.textviewTime.setText(typeInfo + time);

        String strOverTime = (String) data.get(position).get("overTime");
        if (strOverTime == null || strOverTime.equals(""))
            strOverTime = "0";
        // The over date shows only month and day, followed by the apply_rvaluate_over string.
        String overTime = DateUtil.getDateLongToString(Long.parseLong(strOverTime), "MM-dd");
        holder.textviewOverTime.setText(overTime + context.getString(R.string.apply_rvaluate_over));

        holder.ll_send_eval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The city is read from data at click time, so it comes from whichever list the
                // adapter holds then; the other fields were captured when the row was bound.
                DialogAddRvaluate dialogAdd = new DialogAddRvaluate(context, title,
                        salary, company, (String) data.get(position).get("city"), type, id, applyCallBack);
                dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAdd.show();

            }
        });

        return convertView;
    }

    public final class Holder {
        public TextView textviewTime;
        public TextView textviewOverTime;
        public TextView tv_company;
        public TextView tv_title;
        public TextView tv_city;
        public TextView tv_salary;
        public TextView textviewEval;
        public LinearLayout ll_send_eval;
    }

}
