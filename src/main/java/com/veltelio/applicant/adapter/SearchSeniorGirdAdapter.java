package com.veltelio.applicant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.LabelVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The benefit labels of the advanced search. Each grid child is a LinearLayout whose first child
 * is the label's CheckBox: SearchSeniorActivity reads the checked boxes by grid position and
 * matches them with its label list in the same order.
 */
public class SearchSeniorGirdAdapter extends BaseAdapter {

	private Context context;
	private List<LabelVO> list = new ArrayList<LabelVO>();
	private LayoutInflater inflater;

	public SearchSeniorGirdAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<LabelVO> list) {
		this.list = list;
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
			convertView = inflater.inflate(R.layout.act_search_senior_grid_item, parent, false);
		}
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box_grid_item);
		LabelVO label = list.get(position);
		// Chinese names for a Chinese locale, English ones otherwise.
		String language = context.getResources().getConfiguration().locale.getLanguage();
		checkBox.setText("zh".equals(language) ? label.getNameZhCn() : label.getNameEn());
		return convertView;
	}
}
