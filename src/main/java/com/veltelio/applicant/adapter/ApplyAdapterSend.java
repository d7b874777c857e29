/*
 * Binds each sent application to a list row. getView fills title, company, city, salary, send
 * time, read state and status from the row map. From "isRead" and "interviewStatus" it picks which
 * reminder buttons show, and it greys out a reminder already sent. The reminder to read and remark
 * changes go through ApplyCallBack, and the reminder to reply goes through ApplyInterviewCallBack.
 * Tapping the position area opens PositionDetailActivity with the position and company ids.
 * setListData swaps the whole list and redraws.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.interfaces.ApplyCallBack;
import com.veltelio.applicant.interfaces.ApplyInterviewCallBack;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Applications the user sent (user/ViewSentPosition). Each row is a map built by
 * ApplyFragmentSend. A row offers "remind the HR to read" while the resume is unread
 * (ApplyCallBack type "0"), "remind the HR to reply" once it is read (ApplyInterviewCallBack
 * type "1"), and a private remark saved when the field loses focus (ApplyCallBack type "2").
 */
public class ApplyAdapterSend extends BaseAdapter {

	/**
	 * Codes "0" and "2" go to ApplyCallBack, and "1" goes to ApplyInterviewCallBack.
	 */
	private static final String REMIND_VIEW = "0";
	private static final String REMARK = "2";
	private static final String REMIND_OPERATION = "1";

	/**
	 * Held by reference. The remark listener reads data.get(position) again when focus leaves, so
	 * it compares against the list current at that moment.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private Context context;
	private LayoutInflater layoutInflater;
	private ApplyCallBack applyCallBack;
	private ApplyInterviewCallBack interviewCallBack;

	/**
	 * Neither callback is checked for null; a null one fails only when its button is used or a
	 * remark is left.
	 */
	public ApplyAdapterSend(Context context, ArrayList<HashMap<String, Object>> data,
			ApplyCallBack applyCallBack, ApplyInterviewCallBack interviewCallBack) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
		this.applyCallBack = applyCallBack;
		this.interviewCallBack = interviewCallBack;
	}

	public void setListData(ArrayList<HashMap<String, Object>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Lookups run only for a newly inflated view; a recycled one brings its Holder as tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.item_apply_send, null);
			holder.linearlayoutToPosition = (LinearLayout) convertView.findViewById(R.id.linearlayoutToPosition);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.tv_send_resume = (TextView) convertView.findViewById(R.id.tv_send_resume);
			holder.tv_readed = (TextView) convertView.findViewById(R.id.tv_readed);
			holder.textviewStatus = (TextView) convertView.findViewById(R.id.textviewStatus);
			holder.et_remark = (EditText) convertView.findViewById(R.id.et_remark);
			holder.tv_remind_view = (TextView) convertView.findViewById(R.id.tv_remind_view);
			holder.tv_remind_operation = (TextView) convertView.findViewById(R.id.tv_remind_operation);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The row's ids are captured here for the listeners, which are all replaced on each bind.
		final HashMap<String, Object> row = data.get(position);
		final String id = (String) row.get("id");
		final String positionId = (String) row.get("positionId");
		final String companyId = (String) row.get("companyId");

		holder.tv_title.setText((String) row.get("positionName"));
		String strCompany = (String) row.get("companyName");
		// Null and empty both hide the company line.
		if (strCompany != null && !"".equals(strCompany)) {
			holder.tv_company.setVisibility(View.VISIBLE);
			holder.tv_company.setText(strCompany);
		} else {
			holder.tv_company.setVisibility(View.GONE);
		}
		holder.tv_city.setText((String) row.get("city"));
		holder.tv_salary.setText((String) row.get("salary"));
		holder.tv_send_resume.setText(context.getString(R.string.apply_ready_sended)
				+ DateUtil.getMonthDateTime((String) row.get("sendResumeTime")));

		// Only the string "1" counts as read. A missing value or any other value shows the unread
		// text and no read time.
		boolean read = "1".equals(row.get("isRead"));
		if (read) {
			holder.tv_readed.setText(context.getString(R.string.apply_view) + " "
					+ DateUtil.getMonthDateTime((String) row.get("readTime")));
		} else {
			holder.tv_readed.setText(R.string.apply_no_view);
		}

		// status of the application: "0" under consideration, "1" invited to an interview,
		// "2" not suitable; anything else shows nothing.
		String status = (String) row.get("interviewStatus");
		if ("0".equals(status)) {
			holder.textviewStatus.setText(R.string.apply_consider);
		} else if ("1".equals(status)) {
			holder.textviewStatus.setText(R.string.bn_apply_invited);
		} else if ("2".equals(status)) {
			holder.textviewStatus.setText(R.string.apply_refuse);
		} else {
			holder.textviewStatus.setText("");
		}

		// Each reminder can be sent once: to read while unread, to reply once read.
		holder.tv_remind_view.setVisibility(read ? View.GONE : View.VISIBLE);
		// For example, isRead "1" with interviewStatus "0" shows only the reply reminder, and with
		// status "2" shows neither. isRead "0" shows only the read reminder, whatever the status.
		holder.tv_remind_operation.setVisibility(read && !"2".equals(status) ? View.VISIBLE : View.GONE);
		// Both buttons are bound on every pass, even when hidden, so a recycled view never keeps
		// another row's greyed-out state.
		bindRemind(holder.tv_remind_view, "1".equals(row.get("isRemindRead")));
		bindRemind(holder.tv_remind_operation, "1".equals(row.get("isRemindOperation")));
		holder.tv_remind_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyCallBack.applyCallBack(REMIND_VIEW, id, null);
			}
		});
		holder.tv_remind_operation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interviewCallBack.interviewCallBack(REMIND_OPERATION, id, null);
			}
		});

		holder.et_remark.setText((String) row.get("userPostscript"));
		holder.et_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String remark = holder.et_remark.getText().toString();
					// The current text is compared with the stored postscript, and an unchanged
					// remark sends nothing. A row with no stored postscript differs from any text,
					// so leaving its empty field still sends an empty remark.
					if (!remark.equals(data.get(position).get("userPostscript"))) {
						// The row map is not updated here, so leaving the field again with the
						// same text sends again until new data arrives through setListData.
						applyCallBack.applyCallBack(REMARK, id, remark);
					}
				}
			}
		});

		holder.linearlayoutToPosition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The keys are "PositionId" and "companyId", the same ones SectionsPagerAdapter
				// gives each detail page.
				bundle.putString("PositionId", positionId);
				bundle.putString("companyId", companyId);
				Intent intent = new Intent(context, PositionDetailActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** A sent reminder stays visible but greyed out and disabled. */
	private void bindRemind(TextView button, boolean sent) {
		// Each call sets both the enabled state and the background. sent true gives a disabled,
		// grey button, and false gives an active button with the normal style.
		button.setEnabled(!sent);
		button.setBackgroundResource(sent ? R.drawable.apply_button_disable_bg
				: R.drawable.select_button_base_style);
	}

	/**
	 * Views of one row, looked up once and kept as the row view's tag for reuse.
	 */
	public final class Holder {
		public LinearLayout linearlayoutToPosition;
		public TextView tv_title;
		public TextView tv_company;
		public TextView tv_city;
		public TextView tv_salary;
		public TextView tv_send_resume;// time the resume was sent
		public TextView tv_readed;// read by the HR or not
		public TextView textviewStatus;// state of the application
		public EditText et_remark;// private remark
		public TextView tv_remind_view;
		public TextView tv_remind_operation;
	}
}
