/*
 * Binds a mixed list of UserOperationVO records to rows of item_history_recently. Each row holds a
 * position block, a company block and a search-text block, and the record's type picks which one
 * shows. getView reuses views through a Holder tag and shows a date header when a row's date
 * string differs from the previous row's. It then fills the block for type 1 (position), type 2
 * (company) or type 3 (search query). Each of the three delete controls reports the row index and
 * record to its own listener interface, and the matching setter needs to be called before taps on
 * that control.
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
import com.veltelio.applicant.bean.usercenter.UserOperationVO;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.WriteAndReadSdk;

import java.util.List;

public class UserCenterHistoryRecentlyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<UserOperationVO> historyRecentlyList;
	private Context context;
	private UserOperationVO model;
	/**
	 * Holds the position of the most recently tapped delete control; all three click handlers
	 * write it.
	 */
	private int index;
	private UserCenterSearchItemOnOnClickListener userCenterSearchItemOnOnClickListener;
	private PositionItemClickListener PositionItemClickListener;
	private CompanyItemClickListener CompanyItemClickListener;

	/**
	 * The list is held by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public UserCenterHistoryRecentlyListAdapter(Context context,
			List<UserOperationVO> mhistoryRecentlyList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		historyRecentlyList = mhistoryRecentlyList;
	}

	@Override
	public int getCount() {
		return historyRecentlyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyRecentlyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it is not stable once rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// All views for the three blocks are looked up once per inflated row and cached in the
		// holder. positionCreateTime and textViewCenterHistoryDate share one id and refer to the
		// same view.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_history_recently, null);
			holder = new Holder();
			holder.searchHistory = (TextView) convertView
					.findViewById(R.id.search_history);
			holder.timeHistorySearch = (TextView) convertView
					.findViewById(R.id.time_history_search);
			holder.time = (LinearLayout) convertView.findViewById(R.id.time);
			holder.text = (LinearLayout) convertView.findViewById(R.id.text);
			holder.deleteHistory = (TextView) convertView
					.findViewById(R.id.delete_history);
			holder.personCenterHistoryRecentlyTime = (LinearLayout) convertView
					.findViewById(R.id.personCenterHistoryRecentlyTime);
			holder.personCenterHistoryRecently = (TextView) convertView
					.findViewById(R.id.personCenterHistoryRecently);
			holder.historyPositionLayout = (LinearLayout) convertView
					.findViewById(R.id.historyPositionLayout);
			holder.historyconpanyLayout = (LinearLayout) convertView
					.findViewById(R.id.historyconpanyLayout);
			holder.name = (TextView) convertView.findViewById(R.id.textviewCenterHistoryName);
			holder.salaryBegin = (TextView) convertView.findViewById(R.id.textviewCenterHistorySalary);
			holder.positionCompanyName = (TextView) convertView.findViewById(R.id.textviewCenterHistoryCompanyName);
			holder.positionCreateTime = (TextView) convertView.findViewById(R.id.textviewCenterHistoryDate);
			holder.positionCity = (TextView) convertView.findViewById(R.id.textviewCenterHistoryDistence);
			holder.positionTime = (LinearLayout) convertView.findViewById(R.id.person_center_history_position_time);
			holder.deletePositon = (TextView) convertView.findViewById(R.id.textviewCenterHistoryCancel);
			holder.textViewCenterHistoryDate = (TextView) convertView.findViewById(R.id.textviewCenterHistoryDate);
			holder.createTime = (TextView) convertView.findViewById(R.id.person_collect_company_date);
			holder.companyName = (TextView) convertView.findViewById(R.id.person_collect_company_name);
			holder.trade = (TextView) convertView.findViewById(R.id.person_collect_company_type);
			holder.city = (TextView) convertView.findViewById(R.id.person_collect_company_adderss);
			holder.estimate = (TextView) convertView.findViewById(R.id.person_collect_company_estimate);
			holder.deleteCollectCompany = (TextView) convertView.findViewById(R.id.person_collect_company_delete);
			holder.Companytime = (LinearLayout) convertView.findViewById(R.id.person_center_history_company_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final UserOperationVO model = historyRecentlyList.get(position);
		UserOperationVO vo = GsonUtil.fromJson(model.getQueryUrl(), UserOperationVO.class);
		// The date header is updated only when the creation time is non-empty; otherwise its
		// visibility and text stay as the view last had them. With dates A, A, B, headers show on
		// rows 0 and 2.
		if(!model.getCreateTime().equals("")){
			if (position != 0) {
				UserOperationVO modelCompare = historyRecentlyList.get(position - 1);
				String firstTime = DateUtil.getDate(model.getCreateTime());
				String secondTime = DateUtil.getDate(modelCompare.getCreateTime());
				if (secondTime.equals(firstTime)) {
					holder.personCenterHistoryRecentlyTime.setVisibility(View.GONE);
				} else {
					holder.personCenterHistoryRecentlyTime.setVisibility(View.VISIBLE);
					holder.personCenterHistoryRecently.setText(DateUtil.getDate(model.getCreateTime()));
				}
			} else {
				holder.personCenterHistoryRecentlyTime.setVisibility(View.VISIBLE);
				holder.personCenterHistoryRecently.setText(DateUtil.getDate(model.getCreateTime()));
			}
		}
		// Each handled type makes its own block visible and hides the others, since a recycled row
		// may have shown a different type. Any other type value falls to default, leaves every
		// visibility unchanged and fills no text.
		switch (model.getType()) {
		case 1:
			holder.name.setText(model.getName() == null ? "" : model.getName());
			// This uses the same salary rule as the position list: -1 for both bounds shows the
			// resource text, while 3000 and 5000 show ￥3000-5000 plus the month string.
			if ("-1".equals(model.getSalaryBegin()) && "-1".equals(model.getSalaryEnd())) {
				holder.salaryBegin.setText(context.getString(R.string.apply_ready_salary));
			} else {
				holder.salaryBegin.setText("￥"
						+ (model.getSalaryBegin() == null ? "" : model.getSalaryBegin())
						+ (model.getSalaryEnd() == null ? "" : "-" + model.getSalaryEnd())
						+ context.getString(R.string.month));
			}
			holder.positionCompanyName.setText(model.getCompanyName() == null ? "" : model.getCompanyName());
			// The city value goes through WriteAndReadSdk with the context before display; null
			// shows an empty string.
			holder.positionCity.setText(model.getCity() == null ? "" : WriteAndReadSdk
					.getStrAdrress(model.getCity(), context));
			holder.historyPositionLayout.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.GONE);
			holder.Companytime.setVisibility(View.GONE);
			holder.historyconpanyLayout.setVisibility(View.GONE);
			// positionTime is hidden as well, which leaves personCenterHistoryRecentlyTime as this
			// row's only date header.
			holder.positionTime.setVisibility(View.GONE);
			holder.text.setVisibility(View.GONE);
			break;
		case 2:
			holder.companyName.setText(model.getName() == null ? ""
					: model.getName());
			// Trade and city values go through WriteAndReadSdk before display, while estimate is
			// shown as stored; each null becomes empty text.
			holder.trade.setText(model.getTrade() == null ? "" : WriteAndReadSdk
					.getProfessionType(model.getTrade(), context));
			holder.estimate.setText(model.getEstimate() == null ? "" : model
					.getEstimate());
			holder.city.setText(model.getCity() == null ? ""
					: WriteAndReadSdk.getStrAdrress(model.getCity(),
							context));
			holder.historyconpanyLayout.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.GONE);
			holder.Companytime.setVisibility(View.GONE);
			holder.historyPositionLayout.setVisibility(View.GONE);
			holder.positionCreateTime.setVisibility(View.GONE);
			holder.text.setVisibility(View.GONE);
			break;
		case 3:
			// Type 3 shows the stored query condition as is; timeHistorySearch is never set in
			// this adapter.
			holder.searchHistory.setText(model.getQueryCondition());
			holder.text.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.GONE);
			holder.Companytime.setVisibility(View.GONE);
			holder.historyconpanyLayout.setVisibility(View.GONE);
			holder.positionCreateTime.setVisibility(View.GONE);
			holder.historyPositionLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Listeners are attached to all three delete controls on every row whatever its type, and
		// a control inside a block set to GONE receives no taps.
		holder.deletePositon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index=position;
				if(model!=null){
					// The position listener is called directly, so setPositionItemClickListener
					// must have been called first.
					PositionItemClickListener.onPositionItemClick(index, model);
				}
			}
		});
		holder.deleteCollectCompany.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index=position;
				if(model!=null){
					// This calls the company listener, which setCompanyItemClickListener provides.
					CompanyItemClickListener.onCompanyItemClick(index, model);
				}
			}
		});
		holder.deleteHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = position;
				if (model != null) {
					// This calls the search listener, which
					// setUserCenterSearchItemOnOnClickListener provides.
					userCenterSearchItemOnOnClickListener.onSearchItemClick(
							index, model);
				}
			}
		});
		return convertView;
	}

	/**
	 * The holder carries the views for all three row blocks, so one inflated row can be rebound to
	 * any type.
	 */
	class Holder {
		private TextView id, type, name, salaryBegin, salaryEnd,
				positionCompanyName, positionCreateTime, positionCity,deletePositon,
				textViewCenterHistoryDate,createTime,companyName,trade,city,deleteCollectCompany,
				estimate,searchHistory,timeHistorySearch,deleteHistory,personCenterHistoryRecently;
		private LinearLayout time, text,personCenterHistoryRecentlyTime,historyPositionLayout,historyconpanyLayout,
				positionTime,Companytime;
	}

	public void setPositionItemClickListener(
			PositionItemClickListener PositionItemClickListener) {
		this.PositionItemClickListener = PositionItemClickListener;
	}
	public void setCompanyItemClickListener(
			CompanyItemClickListener CompanyItemClickListener) {
		this.CompanyItemClickListener = CompanyItemClickListener;
	}
	public interface PositionItemClickListener {
		void onPositionItemClick(int index, UserOperationVO model);
	}
	public interface CompanyItemClickListener {
		void onCompanyItemClick(int index, UserOperationVO model);
	}

	public void setUserCenterSearchItemOnOnClickListener(
			UserCenterSearchItemOnOnClickListener userCenterSearchItemOnOnClickListener) {
		this.userCenterSearchItemOnOnClickListener = userCenterSearchItemOnOnClickListener;
	}

	public interface UserCenterSearchItemOnOnClickListener {
		void onSearchItemClick(int index, UserOperationVO model);
	}
}
