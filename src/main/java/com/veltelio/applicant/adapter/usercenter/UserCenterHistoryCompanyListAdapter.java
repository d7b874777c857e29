/*
 * Lists companies the user has browsed, grouped by day under date headers. A date header is shown
 * only when a row's day differs from the day of the row above it. Trade and city values are
 * converted to display text through WriteAndReadSdk. A tap on the delete label saves the row's
 * position and passes it with the record to the registered listener. A later message with what 0
 * sent to the handler carries a Boolean reply: true removes the item at the saved position and
 * redraws, and false shows a failure toast.
 */
package com.veltelio.applicant.adapter.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserCenterHistoryCompanyMode;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.CustomToast;

import java.util.List;

/**
 * 
 * 功能描述:用户中心浏览企业 
 */
public class UserCenterHistoryCompanyListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be non-null, since getCount calls size on it.
	 */
	private List<UserCenterHistoryCompanyMode> historyCompanyModeList;
	private HistoryCompanyItemClickListener historyCompanyItemClickListener;
	/**
	 * Position of the last delete tap; the handler removes the item at this index when the reply
	 * is true.
	 */
	private int index;
	
	
	public UserCenterHistoryCompanyListAdapter(Context context,List<UserCenterHistoryCompanyMode> mhistoryCompanyModeList){
		this.context=context;
		inflater=LayoutInflater.from(context);
		historyCompanyModeList=mhistoryCompanyModeList;
		
	}
	@Override
	public int getCount() {
		return historyCompanyModeList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyCompanyModeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			// Inflated without a parent, so the root view's layout parameters are not applied from
			// the list.
			convertView=inflater.inflate(R.layout.item_history_cmpany, null);
			holder=new Holder();
			holder.createTime=(TextView) convertView.findViewById(R.id.person_center_history_company);
			holder.companyName=(TextView) convertView.findViewById(R.id.person_collect_company_name);
			holder.trade=(TextView) convertView.findViewById(R.id.person_collect_company_type);
			holder.city=(TextView) convertView.findViewById(R.id.person_collect_company_adderss);
			holder.estimate=(TextView) convertView.findViewById(R.id.person_collect_company_estimate);
			holder.deleteCollectCompany=(TextView) convertView.findViewById(R.id.person_collect_company_delete);
			holder.person_center_history_company_time=(LinearLayout) convertView.findViewById(R.id.person_center_history_company_time);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		} 
		
		final UserCenterHistoryCompanyMode model=historyCompanyModeList.get(position);
		// the date header is shown only on the first entry of each day
		if(position!=0){
			UserCenterHistoryCompanyMode modelCompare=historyCompanyModeList.get(position-1);
			String firstTime=DateUtil.getDate(model.getCreateTime());
			String secondTime=DateUtil.getDate(modelCompare.getCreateTime());
			if(secondTime.equals(firstTime)){
				// Both branches set visibility explicitly, because a recycled row may carry the
				// opposite state from its earlier binding.
				holder.person_center_history_company_time.setVisibility(View.GONE);
			}else{
				holder.person_center_history_company_time.setVisibility(View.VISIBLE);
				holder.createTime.setText(DateUtil.getDate(model.getCreateTime()));
			}
		}else{
			holder.person_center_history_company_time.setVisibility(View.VISIBLE);
			holder.createTime.setText(DateUtil.getDate(model.getCreateTime()));
		}
		
		// Each null field shows blank instead of reaching setText or the WriteAndReadSdk
		// converters.
		holder.companyName.setText((model.getName()==null?"":model.getName()));
		holder.trade.setText((model.getTrade()==null?"":WriteAndReadSdk.getProfessionType(model.getTrade(),context)));
		holder.estimate.setText((model.getEstimate()==null?"":model.getEstimate()));
		holder.city.setText((model.getCity()==null?"":WriteAndReadSdk.getStrAdrress(model.getCity(),context)));
		
		
		// Set again on every bind so a recycled row reports its current position and record.
		holder.deleteCollectCompany.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index=position;
				if(model!=null){
				// A listener must be registered through setHistoryCompanyItemClickListener before
				// any delete tap, since it is called without a null check.
				historyCompanyItemClickListener.onItemClick(index,model);
				}
				
			}
		});
				
		return convertView;
	}
	public void setHistoryCompanyItemClickListener(HistoryCompanyItemClickListener historyCompanyItemClickListener) {
		this.historyCompanyItemClickListener=historyCompanyItemClickListener;
	}
	public interface HistoryCompanyItemClickListener{
		public void onItemClick(int position,UserCenterHistoryCompanyMode mode);
	}
	
	/**
	 * Uses the no-argument constructor, so messages run on the Looper of the thread that created
	 * the adapter.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// msg.obj's string form must parse to a non-null Boolean, since the result is
				// unboxed in the test below.
				Boolean model = GsonUtil.fromJson(msg.obj.toString(), Boolean.class);
				if (model) {
					// Removal is by the index saved at tap time, so the list must not change
					// between the tap and the reply.
					historyCompanyModeList.remove(index);
					notifyDataSetChanged();
					
				} else {
					// The cast needs the adapter to have been built with an Activity context.
					CustomToast.newToastLong((Activity) context, R.string.update_fail);
				}
				break;

			default:
				break;
			}
		};

	};

	/**
	 * View cache for one history row, including the date header container whose visibility changes
	 * per row.
	 */
	class Holder{
		private TextView createTime;
		private TextView companyName;
		private TextView trade;
		private TextView estimate;
		private TextView city;
		private TextView deleteCollectCompany;
		private LinearLayout person_center_history_company_time;
		
		
		
	}

}
