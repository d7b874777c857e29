/*
 * Binds the profession list to a ListView, showing header rows (parentId 0) as plain titles and
 * child rows as a title with a CheckBox. A row's checked state comes from its bean's isChecked
 * flag, which getView also sets for every id listed in str_ids. The activity pushes new lists
 * through updateListView and new selections through updateCheckBox.
 */
package com.veltelio.applicant.widget.professiontype;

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

public class ProfessionTypeAdapter extends BaseAdapter {
	private Context mContext;
	private ProfessionTypeBeanList mList;
	private ViewHolder viewHolder = null;
	
	private int nums;
	/**
	 * Comma-separated selected ids supplied by the activity.
	 */
	private String str_ids = "";
	
	public ProfessionTypeAdapter(Context context, ProfessionTypeBeanList mList,int nums,String str_ids) {
		this.mContext = context;
		this.mList = mList;
		this.nums = nums;
		this.str_ids = str_ids;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * ListView进行更新
	 */
	public void updateListView(ProfessionTypeBeanList list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 更新已选 id 并清除所有 CheckBox 的状态
	 */
	public void updateCheckBox(String ids) {
		// Every flag is cleared first because getView only ever sets flags to true; rows whose ids
		// left the string would otherwise stay checked.
		this.str_ids=ids;
		
		for(int i=0;i<mList.size();i++){
			
			ProfessionTypeBean model=mList.getItem(i);
			model.setIsChecked(false);
		}
	
		notifyDataSetChanged();
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		 ProfessionTypeBean model = mList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.profession_type_item, null);

			viewHolder.tvTitleCheck = (CheckBox) convertView.findViewById(R.id.title_check);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.dataView = convertView.findViewById(R.id.dataView);
			viewHolder.professionLayout = (LinearLayout) convertView.findViewById(R.id.professionLayout);

			viewHolder.professionLayout = (LinearLayout) convertView.findViewById(R.id.professionLayout);
			viewHolder.tvType.getPaint();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.listview_item_selector);
		viewHolder.tvTitleCheck.setId(model.getId());


		// Each call appends a comma, but split drops trailing empty strings and empty or non-digit
		// pieces are skipped, so only numeric ids are compared with this row's id.
		if (null != str_ids&&""!=str_ids) {
			str_ids = str_ids+",";
			String[] id_array= str_ids.split(",");
			
			for(int i=0;i<id_array.length;i++){
				Pattern pattern= Pattern.compile ("[0-9]*");
				
				if(!"".equals(id_array[i]) && pattern.matcher(id_array[i]).matches()){
					int professId= Integer.parseInt(id_array[i]);
					if(model.getId()==professId){
						model.setIsChecked(true);
					}
				}
			}
			
		}

		// Header rows show only the category label; child rows show the title and a box bound to
		// the bean's flag.
		if(mList.get(position).getParentId()==0){
			viewHolder.tvType.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setVisibility(View.GONE);
			viewHolder.tvTitleCheck.setVisibility(View.GONE);
			viewHolder.dataView.setVisibility(View.GONE);
			viewHolder.professionLayout.setVisibility(View.GONE);
			viewHolder.tvType.setText(mList.get(position).getTradeTypeName());

		}else{
			viewHolder.tvType.setVisibility(View.GONE);
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
			viewHolder.tvTitleCheck.setVisibility(View.VISIBLE);
			viewHolder.dataView.setVisibility(View.VISIBLE);
			viewHolder.professionLayout.setVisibility(View.VISIBLE);
			viewHolder.tvTitleCheck.setChecked(mList.get(position).getIsChecked());
			viewHolder.tvTitle.setText(mList.get(position).getTradeTypeName());
		}


		return convertView;
	}

	final class ViewHolder {
		TextView tvTitle;
		TextView tvType;
		CheckBox tvTitleCheck;
		LinearLayout professionLayout;
		View dataView;
	}

	
}
