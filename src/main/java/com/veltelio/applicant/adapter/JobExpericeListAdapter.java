/*
 * Shows a list of JobExperienVO records, one row per item, with company name, a company-size
 * label, a job-type text and a month range. The job-type text is looked up through
 * WriteAndReadSdk. The dates are epoch-millisecond strings formatted "yyyy-MM", and an end value
 * of "-1" shows the "now" string instead. showInfo confirms and then removes an item from the same
 * list the adapter displays and refreshes it.
 */
package com.veltelio.applicant.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.JobExperienVO;
import com.veltelio.applicant.util.WriteAndReadSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JobExpericeListAdapter extends BaseAdapter {

	
	private LayoutInflater inflater;
	private List<JobExperienVO> jobExpercieList;
	/**
	 * Reassigned on each bind; it holds only the most recently bound item.
	 */
	JobExperienVO model;
	private Context context;

	public JobExpericeListAdapter(Context context,
			List<JobExperienVO> jobListsimple) {
		inflater = LayoutInflater.from(context);
		this.jobExpercieList = jobListsimple;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which keeps getView from dereferencing it.
		return (jobExpercieList == null) ? 0 : jobExpercieList.size();
	}

	@Override
	public Object getItem(int position) {
		return jobExpercieList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_job_experience, null);
			holder = new Holder();
			holder.companyName = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			holder.jobTimeInterval = (TextView) convertView
					.findViewById(R.id.tv_jobTimeInterval);
			holder.tv_com_size = (TextView) convertView
					.findViewById(R.id.tv_com_size);
			holder.jobtypeed = (TextView) convertView
					.findViewById(R.id.tv_jobtypeed);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final int id = position;
		// Prints the position and the list size to standard output on every row bind.
		System.out.println(id);
		System.out.println(jobExpercieList.size());
		if (jobExpercieList.size() != 0) {
			try {
				model = jobExpercieList.get(position);
				holder.companyName.setText(model.getCompanyName());
				holder.tv_com_size.setText(getComSize(model.getCompanySize()));
				String strJobType=WriteAndReadSdk.getStrJobType(model.getJobTypeId(), context);
				holder.jobtypeed.setText(strJobType);
				String str_S = model.getStartDate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				String sd1 = sdf.format(new Date(Long.parseLong(str_S)));
				String str_E = model.getEndDate();
				// An end date of "-1" shows the start month, "~" and the now string, for example
				// "yyyy-MM~" followed by that text. Any other value is parsed as milliseconds.
				if ("-1".equals(str_E)) {
					holder.jobTimeInterval.setText(sd1 + "~" + context
							.getString(R.string.now));
				} else {
					String sd2 = sdf.format(new Date(Long.parseLong(str_E)));
					holder.jobTimeInterval.setText(sd1 + "~" + sd2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.jobTimeInterval.setText("");
			}

		}

		return convertView;
	}

	/**
	 * The confirm button removes the item at position from the list passed to the constructor,
	 * which is the caller's own list object, and then refreshes. position must still be in range
	 * when the button is tapped. The AlertDialog buttons dismiss the dialog themselves.
	 */
	public void showInfo(final int position) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.messge_title)
				.setMessage(R.string.enterDel)
				.setPositiveButton(R.string.ok_,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								jobExpercieList.remove(position);
								JobExpericeListAdapter.this.notifyDataSetChanged();

							}
						})
				.setNegativeButton(R.string.no_,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	/**
	 * Codes "1" to "6" map to resume_scale1 to resume_scale6; anything else, null included, gives
	 * an empty label.
	 */
	private String getComSize(String com1) {
		String str = "";
		if ("1".equals(com1)) {
			str = context.getString(R.string.resume_scale1);
		} else if ("2".equals(com1)) {
			str = context.getString(R.string.resume_scale2);
		} else if ("3".equals(com1)) {
			str = context.getString(R.string.resume_scale3);
		} else if ("4".equals(com1)) {
			str = context.getString(R.string.resume_scale4);
		} else if ("5".equals(com1)) {
			str = context.getString(R.string.resume_scale5);
		} else if ("6".equals(com1)) {
			str = context.getString(R.string.resume_scale6);
		}
		return str;
	}

	/**
	 * Cached child views for one row, kept in the row view's tag.
	 */
	class Holder {
		private TextView companyName;
		private TextView jobTimeInterval;
		private TextView tv_com_size;
		private TextView jobtypeed;

	}

}
