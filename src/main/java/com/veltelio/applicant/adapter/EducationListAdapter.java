/*
 * Shows a list of education records, one row per UserEducationVO, with specialty, school, a degree
 * label and a month range. Each row's views are cached in a Holder kept in the row's tag. The
 * start and end dates are parsed as epoch-millisecond strings and formatted "yyyy-MM", then joined
 * with "~". getEdustr turns the education code into a string resource.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.UserEducationVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EducationListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UserEducationVO> userEducationVOList;
	/**
	 * Overwritten with the item being bound on each getView call, so it only ever holds the last
	 * row bound.
	 */
	UserEducationVO model;
	private Context context;

	public EducationListAdapter(Context context,
			List<UserEducationVO> userEducationVOList) {
		inflater = LayoutInflater.from(context);
		this.userEducationVOList = userEducationVOList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView never calls getItem or getView for it.
		return (userEducationVOList == null) ? 0 : userEducationVOList.size();
	}

	@Override
	public Object getItem(int position) {
		return userEducationVOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_education, null);
			holder = new Holder();
			holder.schoolName = (TextView) convertView
					.findViewById(R.id.school_name);
			holder.educationTimeInterval = (TextView) convertView
					.findViewById(R.id.education_time_interval);
			holder.degree = (TextView) convertView.findViewById(R.id.degree);
			holder.specialty = (TextView) convertView.findViewById(R.id.specialty);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The texts are filled only when the list has items; a position past the end throws inside
		// the try and is caught below.
		if (userEducationVOList.size() != 0) {
			try {
				model = userEducationVOList.get(position);

				holder.specialty.setText(model.getSpecialty());
				holder.schoolName.setText(model.getSchoolName());
				String str_S = model.getStartDate();
				holder.degree.setText(getEdustr(model.getEducation()));
				// Example: a start of "0" formats the Date for the long 0 in the device time zone,
				// so it shows as 1970-01 at UTC or later, and as 1969-12 west of UTC.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				String sd1 = sdf.format(new Date(Long.parseLong(str_S)));
				String str_E = model.getEndDate();
				String sd2 = sdf.format(new Date(Long.parseLong(str_E)));
				holder.educationTimeInterval.setText(sd1 + "~" + sd2 );
			} catch (Exception e) {
				holder.educationTimeInterval.setText("");
				e.printStackTrace();
			}

		}
		return convertView;
	}
	
	/**
	 * Codes "1" to "9" map to resume_edu1 to resume_edu9 and "0" maps to resume_edu10; any other
	 * value, null included, gives an empty label.
	 */
	private String getEdustr(String flag) {
		String str = "";
		if ("1".equals(flag)) {
			str = context.getString(R.string.resume_edu1);
		} else if ("2".equals(flag)) {
			str = context.getString(R.string.resume_edu2);
		} else if ("3".equals(flag)) {
			str = context.getString(R.string.resume_edu3);
		} else if ("4".equals(flag)) {
			str = context.getString(R.string.resume_edu4);
		} else if ("5".equals(flag)) {
			str = context.getString(R.string.resume_edu5);
		} else if ("6".equals(flag)) {
			str = context.getString(R.string.resume_edu6);
		} else if ("7".equals(flag)) {
			str = context.getString(R.string.resume_edu7);
		} else if ("8".equals(flag)) {
			str = context.getString(R.string.resume_edu8);
		} else if ("9".equals(flag)) {
			str = context.getString(R.string.resume_edu9);
		} else if ("0".equals(flag)) {
			str = context.getString(R.string.resume_edu10);
		} 

		return str;

	}
	
	/**
	 * Cached child views for one row, kept in the row view's tag.
	 */
	class Holder {
		private TextView schoolName;
		private TextView degree;
		private TextView educationTimeInterval;
		private TextView specialty;

	}


}
