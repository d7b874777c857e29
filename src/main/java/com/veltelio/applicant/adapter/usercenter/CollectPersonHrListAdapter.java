/*
 * Shows the user's collected HR contacts, each row with name, company, position, collect date and
 * three rates. The response and professional rates arrive as whole-number strings in tenths and
 * are shown divided by ten. A click listener can be registered through the setter and is kept in a
 * field.
 */
package com.veltelio.applicant.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserCollectHrVO;
import com.veltelio.applicant.util.DateUtil;

import java.util.List;

public class CollectPersonHrListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be non-null, since getCount calls size on it.
	 */
	private List<UserCollectHrVO> userCollectHrVOList;
	private CollectHrItemClickListener collectHrItemClickListener;
	private int index;
	protected UserCollectHrVO model;

	public CollectPersonHrListAdapter(Context context, List<UserCollectHrVO> muserCollectHrVOList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		userCollectHrVOList = muserCollectHrVOList;

	}

	@Override
	public int getCount() {
		return userCollectHrVOList.size();
	}

	@Override
	public Object getItem(int position) {
		return userCollectHrVOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_collect_hr, null);
			holder = new Holder();
			holder.hrName = (TextView) convertView.findViewById(R.id.person_collect_hr_name);
			holder.createTime = (TextView) convertView.findViewById(R.id.person_collect_hr_person_date);
			holder.companyName = (TextView) convertView.findViewById(R.id.person_collect_hr_company_name);
			holder.position = (TextView) convertView.findViewById(R.id.person_collect_hr_position);

			holder.turnoverRate = (TextView) convertView.findViewById(R.id.person_collect_hr_agree_rate_value);

			holder.responseRate = (TextView) convertView.findViewById(R.id.person_collect_hr_resopnse_rate_value);

			holder.professionalRate = (TextView) convertView.findViewById(R.id.person_collect_hr_professional_rate_value);

			holder.vipLevel = (ImageView) convertView.findViewById(R.id.person_collect_hr_vip);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each text getter below must return non-null, because equals is called on the result.
		final UserCollectHrVO model = userCollectHrVOList.get(position);
		// The empty-string test only guards against empty input: an empty value shows "" and
		// anything else shows as given.
		holder.hrName.setText(model.getHrName().equals("") ? "" : model.getHrName());
		holder.companyName.setText(model.getCompanyName().equals("") ? "" : model.getCompanyName());
		holder.position.setText(model.getPosition().equals("") ? "" : model.getPosition());
		// An empty creation time skips DateUtil.getMonthDate entirely, so the formatter is never
		// given an empty string.
		holder.createTime.setText(model.getCreateTime().equals("") ? "" : DateUtil.getMonthDate(model.getCreateTime()));
		// Appending "" makes setText receive the value's text form rather than a bare number.
		holder.turnoverRate.setText(model.getTurnoverRate()+"");
		// The string must hold a plain integer or parseInt throws NumberFormatException. Dividing
		// by 10f keeps the fraction, so "47" shows "4.7" and "40" shows "4.0".
		holder.responseRate.setText((Integer.parseInt(model.getResponseRate())/10f)+"");
		// Same tenths conversion as the response rate; for example, "125" shows "12.5".
		holder.professionalRate.setText((Integer.parseInt(model.getProfessionalRate())/10f)+"");

		return convertView;
	}

	public void setCollectHrItemClickListener(CollectHrItemClickListener collectHrItemClickListener) {
		this.collectHrItemClickListener = collectHrItemClickListener;
	}

	public interface CollectHrItemClickListener {
		public void ItemOnclick(int position, UserCollectHrVO model);
	}

	/**
	 * View cache for one HR row, kept as the row's tag so a recycled row skips the findViewById
	 * calls.
	 */
	class Holder {
		private TextView createTime;
		private TextView companyName;
		private TextView position;
		private TextView city;
		private TextView turnoverRate;
		private TextView responseRate;
		private ImageView responseTrend;
		private TextView professionalRate;
		private ImageView professionalTrend;
		private TextView hrName;
		private TextView deleteCollectPosition;
		private ImageView vipLevel;
		private TextView hrId;

	}

}
