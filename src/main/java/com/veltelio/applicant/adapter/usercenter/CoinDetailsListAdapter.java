/*
 * Binds a list of coin-detail records to list rows, showing each record's description, numeric
 * value and creation date. Each row view is inflated once and keeps its text views in a Holder
 * stored as the view's tag, so recycled rows skip the view lookups.
 */
package com.veltelio.applicant.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.CoinDetailsBean;
import com.veltelio.applicant.bean.usercenter.CoinDetailsBeanList;
import com.veltelio.applicant.util.DateUtil;

public class CoinDetailsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * May be null; getCount then reports zero rows, so getView and getItem are not reached for it.
	 */
	private CoinDetailsBeanList coinDetailsBeanList;
	
	public CoinDetailsListAdapter (Context context, CoinDetailsBeanList coinDetailsBeanList){
		inflater = LayoutInflater.from(context);
		this.coinDetailsBeanList = coinDetailsBeanList;
	}
	
	@Override
	public int getCount() {
		return coinDetailsBeanList == null ? 0 : coinDetailsBeanList.getCoinDetailsBeans().size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null check and needs a non-null list with a valid position.
		return coinDetailsBeanList.getCoinDetailsBeans().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			// Inflating with a null parent means the row's root layout parameters are not applied
			// from a parent.
			convertView = inflater.inflate(R.layout.item_coin_details, null);
			holder = new Holder();
			
			holder.description = (TextView) convertView.findViewById(R.id.description_coin_details);
			holder.value = (TextView) convertView.findViewById(R.id.value_coin_details);
			holder.createTime = (TextView) convertView.findViewById(R.id.create_time_coin_details);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// An empty inner list leaves the recycled row's old texts unchanged instead of binding
		// anything.
		if(coinDetailsBeanList.getCoinDetailsBeans().size() != 0){
			CoinDetailsBean model = coinDetailsBeanList.getCoinDetailsBeans().get(position);
			holder.description.setText(model.getDescription());
			// Appending "" turns the value into its string form, so setText never receives a bare
			// number.
			holder.value.setText(model.getValue()+"");
			// The creation time is a long and is formatted as a year-month-day date string, for
			// example "2020-03-15".
			holder.createTime.setText(DateUtil.getDateLongToString(model.getCreateTime(),"yyyy-MM-dd"));
		}
		return convertView;
	}
	
	/**
	 * Caches the three text views of one row so rebinding a recycled row only sets text.
	 */
	class Holder{
		private TextView description;
		private TextView value;
		private TextView createTime;
	}
	

}
