/*
 * Backs a list view of job types in which rows with parent id 0 appear as plain category headers
 * and all other rows appear as checkable entries. The selection arrives as a comma-separated id
 * string. getView marks each bean whose id appears in that string, and the row checkbox then shows
 * the bean's checked flag. updateCheckBox clears every flag and stores a new id string, while
 * updateListView swaps in new data. Both of them trigger a redraw.
 */
package com.veltelio.applicant.widget.jobtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;

import java.util.regex.Pattern;

public class JobTypeAdapter extends BaseAdapter {
	private Context mContext;
	private JobTypeBeanList list = null;
	/**
	 * This field is shared and is reassigned on every getView call to the holder of the row being
	 * bound.
	 */
	private ViewHolder viewHolder = null;
	private int nums;
	/**
	 * Comma-separated ids of job types that should appear checked. A null or empty value marks
	 * none of them.
	 */
	private String str_id = "";

	public JobTypeAdapter(Context context, JobTypeBeanList mList, int num,
			String str_id) {
		this.mContext = context;
		this.list = mList;
		this.nums = num;
		this.str_id = str_id;
	}

	@Override
	public int getCount() {

		// The row count comes straight from the wrapped list, so a non-null list with its beans
		// set must be supplied before the view asks for it.
		return this.list.size();

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param mList
	 */
	public void updateListView(JobTypeBeanList mList) {
		this.list = mList;
		this.notifyDataSetChanged();
	}

	// 将选择框都设为false
	public void updateCheckBox(String str_id) {
		this.str_id = str_id;
		// Clearing the flags first matters because getView only ever sets flags to true. Without
		// this, ids dropped from the new string would stay checked.
		for (int i = 0; i < list.size(); i++) {
			JobTypeBean model = list.getItem(i);
			model.setIsChecked(false);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.getJobTypeBeans().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the job type.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final JobTypeBean model = list.get(position);
		// 获得ViewHolder对象
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.profession_type_item, null);
			viewHolder.tvTitleCheck = (CheckBox) view
					.findViewById(R.id.title_check);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvType = (TextView) view.findViewById(R.id.catalog);
			viewHolder.dataView = view.findViewById(R.id.dataView);
			viewHolder.professionLayout = (LinearLayout) view
					.findViewById(R.id.professionLayout);
			view.setTag(viewHolder);
		} else {
			// 取出ViewHolder对象
			viewHolder = (ViewHolder) view.getTag();
		}
		view.setBackgroundResource(R.drawable.listview_item_selector);
		// The checkbox's view id becomes the job type id, so each bound checkbox carries the id of
		// the bean it shows.
		viewHolder.tvTitleCheck.setId(model.getId());
		if (null != str_id && "" != str_id) {
			// A comma is appended before splitting, so for example "3,12" splits into "3" and
			// "12". Any empty pieces are skipped by the check below.
			str_id += ",";
			String[] id_array = str_id.split(",");
			for (int i = 0; i < id_array.length; i++) {
				Pattern pattern = Pattern.compile("[0-9]*");
				// Only non-empty, all-digit pieces are parsed, so entries such as "a7" or "-1" are
				// ignored.
				if (!"".equals(id_array[i])
						&& pattern.matcher(id_array[i]).matches()) {
					// 获取checkbox的id,设置哪个被选中
					int jobTpyeId = Integer.parseInt(id_array[i]);
					if (model.getId() == jobTpyeId) {
						model.setIsChecked(true);
					}
				}
			}
		}
		// 根据isSelected来设置checkbox的选中状况
		if (list.get(position).getParentId() == 0) {
			viewHolder.tvType.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setVisibility(View.GONE);
			viewHolder.tvTitleCheck.setVisibility(View.GONE);
			viewHolder.dataView.setVisibility(View.GONE);
			viewHolder.professionLayout.setVisibility(View.GONE);
			viewHolder.tvType.setText(list.get(position).getJobTypeName());
		} else {
			viewHolder.tvType.setVisibility(View.GONE);
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
			viewHolder.tvTitleCheck.setVisibility(View.VISIBLE);
			viewHolder.dataView.setVisibility(View.VISIBLE);
			viewHolder.professionLayout.setVisibility(View.VISIBLE);
			// The checkbox shows the bean's flag as left by the matching above or by earlier
			// binds.
			viewHolder.tvTitleCheck.setChecked(list.get(position)
					.getIsChecked());
			viewHolder.tvTitle.setText(list.get(position).getJobTypeName());
		}
		return view;
	}

	class ViewHolder {
		TextView tvType;
		CheckBox tvTitleCheck;
		TextView tvTitle;
		View dataView;
		LinearLayout professionLayout;
	}

}
