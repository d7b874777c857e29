/*
 * Binds UserCenterHistorySearchMode records to rows of item_history_search that show a query
 * condition, with a date header where the date changes from the previous row. Tapping a row's
 * delete text stores its position in index and hands the record to the listener set through
 * setUserCenterHistorySearchItemOnOnClickListener. The adapter's Handler then finishes the delete.
 * A message with what 0 whose object parses as JSON true removes the element at index from the
 * shared list and refreshes; false shows an update_fail toast. The message has to arrive while
 * index still holds the tapped row's position.
 */
package com.veltelio.applicant.adapter.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserCenterHistorySearchMode;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.widget.CustomToast;

import java.util.List;

public class UserCenterHistorySearchListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<UserCenterHistorySearchMode> userOperationVOList;
	private Context context;
	private UserCenterHistorySearchMode model;
	private int index;
	private UserCenterHistorySearchItemOnOnClickListener userCenterHistorySearchItemOnOnClickListener;
	/**
	 * The no-argument Handler constructor ties it to the Looper of the thread that builds the
	 * adapter; the suppression silences the lint warning about an inner Handler holding the
	 * adapter.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj is converted to a string and parsed as a JSON boolean: "true" takes the
				// removal branch and "false" the toast branch. The toast branch casts the context,
				// so the adapter must be built with an Activity.
				Boolean model = GsonUtil.fromJson(msg.obj.toString(),
						Boolean.class);
				if (model) {
					// index is an int, so this removes by position and shifts later elements up by
					// one; notifyDataSetChanged then redraws the rows and their date headers.
					userOperationVOList.remove(index);
					notifyDataSetChanged();
				} else {
					CustomToast.newToastLong((Activity) context,
							R.string.update_fail);
				}
				break;
			default:
				break;
			}
		}
	};

	public UserCenterHistorySearchListAdapter(Context context,
			List<UserCenterHistorySearchMode> muserOperationVOList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The list is held by reference, so the handler's removal changes the caller's list too.
		userOperationVOList = muserOperationVOList;
	}

	@Override
	public int getCount() {
		return userOperationVOList.size();
	}

	@Override
	public Object getItem(int position) {
		return userOperationVOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_history_search, null);
			holder = new Holder();
			holder.searchHistory = (TextView) convertView
					.findViewById(R.id.search_history);
			holder.timeHistorySearch = (TextView) convertView
					.findViewById(R.id.time_history_search);
			holder.time = (LinearLayout) convertView.findViewById(R.id.time);
			holder.text = (LinearLayout) convertView.findViewById(R.id.text);
			holder.deleteHistory = (TextView) convertView
					.findViewById(R.id.delete_history);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final UserCenterHistorySearchMode model = userOperationVOList
				.get(position);
		UserCenterHistorySearchMode mode = GsonUtil.fromJson(
				model.getQueryUrl(), UserCenterHistorySearchMode.class);
		// Visibility is reset to visible first because a recycled row may have been hidden. The
		// header is then hidden only when the date string matches the previous row's, so dates A,
		// A, B show headers on rows 0 and 2.
		holder.time.setVisibility(View.VISIBLE);
		if (position != 0) {
			UserCenterHistorySearchMode modelCompare = userOperationVOList
					.get(position - 1);
			String firstTime = DateUtil.getDate(model.getCreateTime());
			String secondTime = DateUtil.getDate(modelCompare.getCreateTime());
			if (secondTime.equals(firstTime)) {
				holder.time.setVisibility(View.GONE);
			} else {
				holder.timeHistorySearch.setText(DateUtil.getDate(model
						.getCreateTime()));
			}
		} else {
			holder.timeHistorySearch.setText(DateUtil.getDate(model
					.getCreateTime()));

		}
		holder.searchHistory.setText(model.getQueryCondition());
		// A new listener is attached on every bind so a recycled row reports its own position and
		// record.
		holder.deleteHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;
				if (model != null) {
					// The listener is called directly, so it must be set before a delete tap.
					userCenterHistorySearchItemOnOnClickListener.onItemClick(
							index, model);
				}
			}
		});
		return convertView;
	}

	class Holder {
		private TextView timeHistorySearch, searchHistory,
				deleteHistory;
		private LinearLayout time, text;
	}

	public void setUserCenterHistorySearchItemOnOnClickListener(
			UserCenterHistorySearchItemOnOnClickListener userCenterHistorySearchItemOnOnClickListener) {
		this.userCenterHistorySearchItemOnOnClickListener = userCenterHistorySearchItemOnOnClickListener;
	}

	public interface UserCenterHistorySearchItemOnOnClickListener {
		void onItemClick(int index, UserCenterHistorySearchMode model);
	}
}
