/*
 * Binds job postings to list rows, one PositionSimplifyVO per row, inflating job_list_item only
 * when no recycled row is offered and keeping its child views in a Holder stored as the row's tag.
 * getView formats the title, city and company, salary, refresh date, three rate values and a
 * credit badge.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.util.DateUtil;

import java.util.List;

public class JobListAdapter extends BaseAdapter{
	private LayoutInflater inflater;

	private Context context;

	/**
	 * Backing list, read on every call; getCount calls size() on it, so it must not be null.
	 */
	private List<PositionSimplifyVO> mJobList;

	private String[] cityArray;

	public JobListAdapter(Context context,
			List<PositionSimplifyVO> mJobList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mJobList = mJobList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setList(List<PositionSimplifyVO> mJobList) {
		this.mJobList = mJobList;
	}

	public void setCityArray(String[] cityArray) {
		// A copy is kept, so later edits to the caller's array do not reach the adapter.
		this.cityArray = cityArray.clone();
	}

	@Override
	public int getCount() {
		return mJobList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mJobList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.job_list_item, null);
			holder = new Holder();
			holder.viTxt = (TextView) convertView
					.findViewById(R.id.vi_company_txt);
			holder.positionName = (TextView) convertView
					.findViewById(R.id.positionName);
			holder.companyName = (TextView) convertView
					.findViewById(R.id.companyName);
			holder.salaryBegin = (TextView) convertView
					.findViewById(R.id.salaryBegin);
			holder.salaryEnd = (TextView) convertView
					.findViewById(R.id.salaryEnd);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.agreeRateValue = (TextView) convertView
					.findViewById(R.id.agree_rate_value);
			holder.responseRateValue = (TextView) convertView
					.findViewById(R.id.resopnse_rate_value);
			holder.professionRateValue = (TextView) convertView
					.findViewById(R.id.professional_rate_value);
			holder.imageViewVip = (ImageView) convertView
					.findViewById(R.id.imageViewVip);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Applied on every bind, new or recycled, so each row gets the selector background.
		convertView.setBackgroundResource(R.drawable.listview_item_selector);
		PositionSimplifyVO model = mJobList.get(position);

		holder.positionName.setText(model.getPositionName());

		String city = model.getCity();
		if (city != null) {
			// A city made only of digits is left out: "12" gives " | Company", while "Beijing"
			// gives "Beijing | Company". A null city leaves the text as it was.
			if (city.matches("[0-9]+")) {
				holder.companyName.setText(" | " + model.getCompanyName());
			} else {
				holder.companyName.setText(city + " | " + model.getCompanyName());
			}
		}

		// -1 in either bound marks an unstated salary, shown as the apply_ready_salary text with
		// salaryEnd hidden. Otherwise begin "8000" and end "12000" show as "￥8000 - " and "12000/"
		// plus the month string, and salaryEnd is made visible again because a recycled row may
		// have hidden it.
		if ("-1".equals(model.getSalaryBegin())
				|| "-1".equals(model.getSalaryEnd())) {
			holder.salaryEnd.setVisibility(View.GONE);
			holder.salaryBegin
					.setText(R.string.apply_ready_salary);
		} else {
			holder.salaryEnd.setVisibility(View.VISIBLE);
			holder.salaryBegin.setText("￥" + model.getSalaryBegin() + " - ");
			holder.salaryEnd.setText(model.getSalaryEnd() + "/"
					+ context.getString(R.string.month));
		}
		holder.date.setText(DateUtil.getMonthDate(model.getRefreshTime()));

		// 处理周转率
		holder.agreeRateValue.setText((null != model.getTurnoverRate()) ? model
				.getTurnoverRate() : "0");
		 // A null turnover rate shows as "0". Response and professional rates are integer strings
		 // in tenths: "0" is shown as is, while "45" is parsed and divided by 10 to show "4.5". A
		 // non-integer string makes parseInt throw NumberFormatException.
		 if(model.getResponseRate().equals("0")){
        	 holder.responseRateValue.setText(model.getResponseRate());
         }else {
			int i = Integer.parseInt(model.getResponseRate());
			 float result=(float)i/10;
        	 holder.responseRateValue.setText(result+"");
         }
        if(model.getProfessionalRate().equals("0")){
        	holder.professionRateValue.setText(model.getProfessionalRate());
        }else{
			int i = Integer.parseInt(model.getProfessionalRate());
			float result=(float)i/10;
        	holder.professionRateValue.setText(result+"");
        }

		// 处理信用等级
		int creditLevel = model.getCreditLevel();
		// 21 gets the A icon, 22 and 23 the AA icon, 20 and any other value the normal icon.
		switch (creditLevel) {

		case 20:
			// 正常 20
			holder.imageViewVip.setBackgroundResource(R.drawable.hr_credit_normal_icon);
			break;
		case 21:
			// A等级 21
			holder.imageViewVip.setBackgroundResource(R.drawable.hr_credit_a_icon);
			break;

		case 22:
			// AA等级 22
			holder.imageViewVip.setBackgroundResource(R.drawable.hr_credit_aa_icon);
			break;
		case 23:
			// AAA等级 23
			holder.imageViewVip.setBackgroundResource(R.drawable.hr_credit_aa_icon);
			break;
		default:
			holder.imageViewVip.setBackgroundResource(R.drawable.hr_credit_normal_icon);
			break;

		}

		return convertView;

	}

	class Holder {
		private TextView viTxt;

		private TextView positionName;
		private TextView companyName;
		private TextView salaryBegin;
		private TextView salaryEnd;
		private TextView date;
		private TextView agreeRateValue;
		private TextView responseRateValue;
		private TextView professionRateValue;
		private ImageView imageViewVip;
	}

}
