/*
 * Binds job postings to a compact list row showing title, salary, company with an address string
 * and refresh date, reusing recycled rows through a Holder kept as the view tag.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.util.WriteAndReadSdk;

import java.util.List;

public class JobListAdapterSimple extends BaseAdapter {
	private LayoutInflater inflater;
	private Context cxt;
	private List<PositionSimplifyVO> mJobListSimple;

	public JobListAdapterSimple(Context context,
			List<PositionSimplifyVO> mJobListSimple) {
		inflater = LayoutInflater.from(context);
		this.mJobListSimple = mJobListSimple;
		this.cxt = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view can be attached before data arrives.
		return (this.mJobListSimple == null) ? 0 : this.mJobListSimple.size();
	}

	@Override
	public Object getItem(int position) {
		return mJobListSimple.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order, not the posting.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder;
		// findViewById runs only for a newly inflated row; a recycled row returns its Holder
		// through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.position_simple_list_item,
					null);
			holder = new Holder();
			holder.txt_position = (TextView) convertView
					.findViewById(R.id.positionName);
			holder.txt_date = (TextView) convertView.findViewById(R.id.date);
			holder.txt_monthMony = (TextView) convertView
					.findViewById(R.id.money);
			holder.txt_jobadderss = (TextView) convertView
					.findViewById(R.id.companyName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PositionSimplifyVO model = mJobListSimple.get(position);
		holder.txt_position.setText(model.getPositionName());
		// -1 in either bound means no stated salary and shows the apply_ready_salary text.
		// Otherwise "8000" and "12000" become "8000-12000/" plus the month string.
		if ("-1".equals(model.getSalaryBegin())
				|| "-1".equals(model.getSalaryEnd())) {
			holder.txt_monthMony
					.setText(cxt.getResources().getString(R.string.apply_ready_salary));
		} else {
			holder.txt_monthMony.setText(model.getSalaryBegin() + "-"
					+ model.getSalaryEnd() + "/"
					+ cxt.getResources().getString(R.string.month));
		}
		// The city value goes through WriteAndReadSdk.getStrAdrress before being joined after the
		// company name with "|".
		holder.txt_jobadderss.setText(model.getCompanyName() + "|"
				+ WriteAndReadSdk.getStrAdrress(model.getCity(), cxt));
		holder.txt_date.setText(DateUtil.getDate(model.getRefreshTime()));
		return convertView;
	}

	class Holder {
		private TextView txt_position;
		private TextView txt_date;
		private TextView txt_monthMony;
		private TextView txt_jobadderss;
	}
}
