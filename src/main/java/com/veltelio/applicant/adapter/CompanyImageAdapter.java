/*
 * Shows company pictures in a grid. setList replaces the path list and redraws. getView first sets
 * a default picture, then asks the shared ImageLoader to load the image from the fixed base plus
 * the entry's path.
 */
package com.veltelio.applicant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltelio.applicant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The company pictures in a grid. Each entry is a path relative to the server's /compass/.
 */
public class CompanyImageAdapter extends BaseAdapter {

	/**
	 * Each path is appended by plain concatenation, so a path starting with a slash would give a
	 * double slash.
	 */
	private static final String IMAGE_BASE = "http://www.jobapp.example/compass/";

	private List<String> list = new ArrayList<String>();
	private LayoutInflater inflater;

	public CompanyImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<String> list) {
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
			convertView = inflater.inflate(R.layout.item_company_pic, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// The default picture goes in first so a recycled cell never shows the previous company's
		// image while loading, and it stays for an empty path.
		image.setImageResource(R.drawable.company_default_bg);
		String path = list.get(position);
		// An empty path skips loading. A null path passes this test and is appended as the text
		// "null".
		if (!"".equals(path)) {
			ImageLoader.getInstance().displayImage(IMAGE_BASE + path, image);
		}
		return convertView;
	}
}
