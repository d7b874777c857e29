/*
 * Binds JobAddressBean rows to the address_item layout. Each row gets a group header if it is the
 * first row of its group, and a checkbox whose state is rebuilt from a comma-separated id string.
 * The activity swaps the shown list through updateListView while filtering and pushes a new id
 * string through updateCheckBox after each selection change. The sidebar calls
 * getPositionForSection to jump to a group.
 */
package com.veltelio.applicant.widget.jobaddress;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltelio.applicant.R;

import java.util.regex.Pattern;

public class JobAddressAdapter extends BaseAdapter {
	private Context mContext;
	private JobAddressBeanList list = null;
	private ViewHolder viewHolder = null;

	private int nums;

    /**
     * Comma-separated codes of the selected locations; getView marks a row checked when its code
     * appears here.
     */
    private String str_id = "";

	public JobAddressAdapter(Activity mContext, JobAddressBeanList mList,int num,String ids) {
		this.mContext = mContext;
		this.list = mList;
		nums = num;
		str_id = ids;
	}
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param data
	 */
	public void updateListView(JobAddressBeanList data) {
		this.list = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the flag of every bean in the current list, which may be a filtered one, then
	 * redraws. getView sets the flag back to true for each code found in ids, so the checks follow
	 * the string.
	 */
	public void updateCheckBox(String ids){
		str_id = ids;
		for (int i = 0; i < list.size(); i++) {
			JobAddressBean model = list.getItem(i);
			model.setIsChecked(false);	
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		final JobAddressBean model = this.list.getItem(position);

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.address_item,null);

			viewHolder.tvTitle = (TextView) view.findViewById(R.id.address_title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.cbSelectAddress = (CheckBox) view.findViewById(R.id.address_title_check);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		view.setBackgroundResource(R.drawable.listview_item_selector);
		
		// Example: str_id "12,34" becomes "12,34," and splits into "12" and "34" because trailing
		// empties are dropped, so a row with code "34" is checked. Empty or non-digit tokens are
		// skipped, and this loop never sets a flag to false.
		if(str_id != null && "" != str_id){
			str_id += ",";
			String[] id_array = str_id.split(",");
			for(int i = 0;i<id_array.length;i++){
	            Pattern patternSelect = Pattern.compile("[0-9]*");
	            boolean isNumber = patternSelect.matcher(id_array[i]).matches();
	            if("".equals(id_array[i])||!(isNumber)){}else{
				  if (model.getCode().equals(id_array[i])){
					  model.setIsChecked(true);
				    }
	           }
			}
		}
		
		// The row's code must be numeric, since it becomes the checkbox's view id.
		viewHolder.cbSelectAddress.setId(Integer.parseInt(model.getCode()));
		
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getSortLetters());
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.cbSelectAddress.setChecked(model.getIsChecked());
		viewHolder.tvTitle.setText(this.list.getItem(position).getName());

		return view;

	}
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
        return list.getItem(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.getItem(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		CheckBox cbSelectAddress;
	}

}
