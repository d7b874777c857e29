/*
 * Binds each pending resume request to a list row. getView reuses or inflates the row and its
 * Holder, fills the texts from the row map, and then uses "isFinish" and "expired" to decide
 * whether the refuse and send buttons stay active. setListData swaps the whole list and redraws.
 * Answers go out through the ApplyCallBack given at construction. Refusing asks for confirmation
 * in a dialog first, while sending goes out at once.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.interfaces.ApplyCallBack;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Resume requests of HRs waiting for an answer (user/WaitSendPosition). Each row is a map built
 * by ApplyFragmentReady under keys such as "id", "positionName", "companyName", "city", "salary",
 * "requestResumeTime", "requestResumeOvertime", "requestResumeContext", "isFinish" ("0" pending,
 * "1" sent, "2" refused) and "expired" (Boolean). The two buttons answer through ApplyCallBack
 * with type "0" (refuse) or "1" (send the resume).
 */
public class ApplyAdapterReady extends BaseAdapter {

	/**
	 * These type codes are the first argument of ApplyCallBack; the request id and a null third
	 * argument follow.
	 */
	private static final String REFUSE = "0";
	private static final String SEND = "1";

	/**
	 * The list is held by reference, not copied, and is read by position on every bind. A change
	 * to it shows only after notifyDataSetChanged or setListData.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater layoutInflater;
	private Context context;
	private ApplyCallBack applyCallBack;

	/**
	 * No argument is checked. A null data list fails in the first getCount, and a null callback
	 * fails only when a button is pressed.
	 */
	public ApplyAdapterReady(Context context, ArrayList<HashMap<String, Object>> data, ApplyCallBack applyCallBack) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
		this.applyCallBack = applyCallBack;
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
		// The position is used as the id, so ids move with the rows whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A recycled view already carries its Holder as tag, so the findViewById lookups run once
		// per inflated view, not once per bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.item_apply_ready, null);
			holder.rl_apply_no = (RelativeLayout) convertView.findViewById(R.id.rl_apply_no);
			holder.rl_send_apply = (RelativeLayout) convertView.findViewById(R.id.rl_send_apply);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.tv_success = (TextView) convertView.findViewById(R.id.tv_success);
			holder.tv_view = (TextView) convertView.findViewById(R.id.tv_view);
			holder.tv_creening = (TextView) convertView.findViewById(R.id.tv_creening);
			holder.tv_remake = (TextView) convertView.findViewById(R.id.tv_remake);
			holder.tv_resbegin = (TextView) convertView.findViewById(R.id.tv_resbegin);
			holder.tv_resend = (TextView) convertView.findViewById(R.id.tv_resend);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final HashMap<String, Object> row = data.get(position);
		// The id is captured for the click listeners below. Both listeners are replaced on every
		// bind, so a recycled row never answers for the request it showed before.
		final String id = (String) row.get("id");

		holder.tv_title.setText((String) row.get("positionName"));
		String strCompany = (String) row.get("companyName");
		// Both null and empty hide the company line entirely rather than showing a blank.
		if (strCompany != null && !"".equals(strCompany)) {
			holder.tv_company.setVisibility(View.VISIBLE);
			holder.tv_company.setText(strCompany);
		} else {
			holder.tv_company.setVisibility(View.GONE);
		}
		holder.tv_city.setText((String) row.get("city"));
		holder.tv_salary.setText((String) row.get("salary"));
		// The casts assume every value in the map is a String or missing; a value of another type
		// throws ClassCastException here.
		holder.tv_success.setText((String) row.get("turnoverRate"));
		holder.tv_view.setText((String) row.get("viewRate"));
		holder.tv_creening.setText((String) row.get("screeningRate"));
		holder.tv_remake.setText((String) row.get("requestResumeContext"));

		// Request date and answer deadline, both epoch milliseconds ("" when missing).
		holder.tv_resbegin.setText(DateUtil.getMonthDateTime((String) row.get("requestResumeTime"))
				+ context.getString(R.string.resume_req_resume));
		// Formatted once here because each branch below puts the same deadline in front of its own
		// state text.
		String deadline = DateUtil.getMonthDateTime((String) row.get("requestResumeOvertime"));

		// Reset the buttons, then disable them once the request is answered or expired.
		boolean open = true;
		String isFinish = (String) row.get("isFinish");
		Boolean expired = (Boolean) row.get("expired");
		// An answer always wins over "expired". For example, isFinish "2" with expired true shows
		// the refused text and disables both buttons, and isFinish "0" with expired true shows the
		// ended text.
		if ("1".equals(isFinish)) {
			holder.tv_resend.setText(deadline + " " + context.getString(R.string.resume_send));
			open = false;
		} else if ("2".equals(isFinish)) {
			holder.tv_resend.setText(deadline + " " + context.getString(R.string.resume_refuse));
			open = false;
		} else if (expired != null && expired) {
			holder.tv_resend.setText(deadline + " " + context.getString(R.string.resume_end));
			open = false;
		} else {
			holder.tv_resend.setText(deadline + context.getString(R.string.resume_req_end));
		}
		// Enabled state and background are set on every bind, because a recycled view may still be
		// disabled from another row.
		holder.rl_apply_no.setEnabled(open);
		holder.rl_send_apply.setEnabled(open);
		if (open) {
			holder.rl_apply_no.setBackgroundResource(R.drawable.select_button_refuse_style);
			holder.rl_send_apply.setBackgroundResource(R.drawable.select_button_base_style);
		} else {
			holder.rl_apply_no.setBackgroundResource(R.drawable.apply_button_disable_bg);
			holder.rl_send_apply.setBackgroundResource(R.drawable.apply_button_disable_bg);
		}

		// Only refusing asks first; cancelling the dialog sends nothing.
		holder.rl_apply_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog dialog = new CustomDialog.Builder(context)
						.setMessage(context.getString(R.string.apply_or_refuse))
						.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The callback runs before the dialog closes, with a null third
								// argument, since a refusal carries no text.
								applyCallBack.applyCallBack(REFUSE, id, null);
								dialog.dismiss();
							}
						})
						.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.create();
				dialog.show();
			}
		});
		holder.rl_send_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending needs no confirmation; the callback fires on the first tap of an enabled
				// button.
				applyCallBack.applyCallBack(SEND, id, null);
			}
		});
		return convertView;
	}

	/**
	 * Views of one row, looked up once and kept as the row view's tag for reuse.
	 */
	public final class Holder {
		public TextView tv_company;
		public TextView tv_title;
		public TextView tv_city;
		public TextView tv_salary;
		public TextView tv_success;
		public TextView tv_view;
		public TextView tv_creening;
		public TextView tv_remake;// request text of the HR
		public TextView tv_resbegin;// request time
		public TextView tv_resend;// deadline and state
		public RelativeLayout rl_apply_no;// refuse
		public RelativeLayout rl_send_apply;// send the resume
	}
}
