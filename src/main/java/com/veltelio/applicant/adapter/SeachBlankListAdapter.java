/*
 * Shows company names found for a blacklist entry. The list given at construction is kept for the
 * adapter's whole life, since there is no setter, and getView reuses rows and sets only the name.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.BlankComanyVo;

import java.util.List;

/**
 * Company names found while typing a blacklist entry. Works with the application context: it
 * only inflates rows.
 */
public class SeachBlankListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes to the caller's list show only after notifyDataSetChanged; a
	 * null list fails in getCount.
	 */
	private List<BlankComanyVo> data;
	private LayoutInflater inflater;

	public SeachBlankListAdapter(Context context, List<BlankComanyVo> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_seachblank, null);
		}
		// No holder is kept, so the lookup runs on every bind.
		TextView name = (TextView) convertView.findViewById(R.id.txt_companyName);
		name.setText(data.get(position).getCompanyName());
		return convertView;
	}
}
