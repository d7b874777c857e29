/*
 * Lists companies by name, one per row. The list starts empty and setList replaces it whole and
 * redraws. getView reuses a recycled row when one is given and sets only the name text.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.CompanyInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies found by name, shown by name only (blacklist search of ResumeSetting).
 */
public class CompanyAdapter extends BaseAdapter {

	/**
	 * It starts empty so getCount returns 0 before the first setList; a null passed to setList
	 * would fail in getCount.
	 */
	private List<CompanyInfoVO> list = new ArrayList<CompanyInfoVO>();
	private LayoutInflater inflater;

	public CompanyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<CompanyInfoVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_company, null);
		}
		// No holder is kept, so the TextView is looked up on every bind.
		TextView name = (TextView) convertView.findViewById(R.id.txt_companyName);
		name.setText(list.get(position).getCompanyName());
		return convertView;
	}
}
