/*
 * Binds a list of UserCenterHistoryPositionMode records to rows of item_history_position, one row
 * per element in list order. getView reuses row views through a Holder stored as the view tag. It
 * shows a date header only on a row whose date string differs from the row before, then fills the
 * name, salary, company and city text. A tap on a row's delete text passes the row index and
 * record to the listener given to setHistoryPositionItemClickListener, so that setter needs to be
 * called before any such tap.
 */
package com.veltelio.applicant.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserCenterHistoryPositionMode;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.util.WriteAndReadSdk;

import java.util.List;

public class UserCenterHistoryPositionListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<UserCenterHistoryPositionMode> historyPositionList;
	private Context context;
	private UserCenterHistoryPositionMode model;
	/**
	 * Set to the tapped row's position just before the delete listener is called.
	 */
	private int index;
	private HistoryPositionItemClickListener historyPositionItemClickListener;

	/**
	 * The caller's list is kept by reference, not copied, so elements the caller adds or removes
	 * appear after notifyDataSetChanged.
	 */
	public UserCenterHistoryPositionListAdapter(Context context,
			List<UserCenterHistoryPositionMode> mhistoryPositionList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		historyPositionList = mhistoryPositionList;
	}

	@Override
	public int getCount() {
		return historyPositionList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyPositionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so after an earlier row is removed the same id names a
		// different record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no recycled row; the holder caches each findViewById
		// result so recycled rows skip the lookups. createTime and textViewCenterHistoryDate use
		// the same id and so point at one view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_history_position, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.textviewCenterHistoryName);
			holder.salaryBegin = (TextView) convertView.findViewById(R.id.textviewCenterHistorySalary);
			holder.companyName = (TextView) convertView.findViewById(R.id.textviewCenterHistoryCompanyName);
			holder.createTime = (TextView) convertView.findViewById(R.id.textviewCenterHistoryDate);
			holder.city = (TextView) convertView.findViewById(R.id.textviewCenterHistoryDistence);
			holder.time = (LinearLayout) convertView.findViewById(R.id.person_center_history_position_time);
			holder.deletePositon = (TextView) convertView.findViewById(R.id.textviewCenterHistoryCancel);
			holder.textViewCenterHistoryDate = (TextView) convertView.findViewById(R.id.textviewCenterHistoryDate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final UserCenterHistoryPositionMode model = historyPositionList.get(position);
		// Rows with equal dates are expected to sit together: dates A, A, B show a header on rows
		// 0 and 2 only. Every branch sets the visibility, because a recycled view may still carry
		// the previous row's state.
		if (position != 0) {
			UserCenterHistoryPositionMode modelCompare = historyPositionList
					.get(position - 1);
			String firstTime = DateUtil.getDate(model.getCreateTime());
			String secondTime = DateUtil.getDate(modelCompare.getCreateTime());
			if (secondTime.equals(firstTime)) {
				holder.time.setVisibility(View.GONE);
			}
			else {
				holder.time.setVisibility(View.VISIBLE);
				holder.textViewCenterHistoryDate.setText(DateUtil.getDate(model.getCreateTime()));
			}
		}else {
			holder.time.setVisibility(View.VISIBLE);
			holder.textViewCenterHistoryDate.setText(DateUtil.getDate(model.getCreateTime()));
		}
		holder.name.setText(model.getName()==null?"":model.getName());
		// When both bounds are the string -1, the resource text replaces the range. Otherwise a
		// begin of 5000 and an end of 8000 give ￥5000-8000 plus the month string, and a null end
		// drops the dash, giving ￥5000 plus the month string.
		if("-1".equals(model.getSalaryBegin())&&"-1".equals(model.getSalaryEnd())){
			holder.salaryBegin.setText(context.getString(R.string.apply_ready_salary));
		}else{
			holder.salaryBegin.setText("￥"+(model.getSalaryBegin()==null?"":model.getSalaryBegin())
				+(model.getSalaryEnd()==null?"":"-"+model.getSalaryEnd())+context.getString(R.string.month));
		}
		holder.companyName.setText(model.getCompanyName()==null?"":model.getCompanyName());
		holder.city.setText(model.getCity()==null?"":WriteAndReadSdk.getStrAdrress(model.getCity(),context));
		// A new listener is attached on every bind, so a recycled row reports its current position
		// and record rather than those of the row it showed before.
		holder.deletePositon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index=position;
				if(model!=null){
					historyPositionItemClickListener.onItemClick(index, model);
				}
			}
		});
		return convertView;
	}

	/**
	 * Only the fields looked up in getView are assigned; the rest stay null.
	 */
	class Holder {
		private TextView id, type, name, salaryBegin, salaryEnd,
				companyName, createTime, city,deletePositon,textViewCenterHistoryDate;
		private LinearLayout time;
	}

	public void setHistoryPositionItemClickListener(HistoryPositionItemClickListener historyPositionItemClickListener){
		this.historyPositionItemClickListener=historyPositionItemClickListener;
	}
	public interface HistoryPositionItemClickListener{
		void onItemClick(int index,UserCenterHistoryPositionMode model);
	}
}
