/*
 * Shows the user's collected companies, each row with its collect date, company name, trade, city
 * and logo. A tap on a row's delete label saves that row's position and record in adapter fields
 * and hands them to the registered listener. Later, a message with what 0 sent to the handler
 * carries a JSON reply. If the reply code is 0, the saved record is removed from the list and the
 * rows are refreshed; otherwise a failure toast is shown. The handler therefore depends on a
 * delete tap having set the saved record first.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.bean.usercenter.UserCollectCompanyVO;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.AnimateFirstDisplayListener;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.Logs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class CollectPersonCompanyListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The record whose delete label was tapped last; the handler removes this object when the
	 * reply succeeds.
	 */
	private UserCollectCompanyVO model;
	private LayoutInflater inflater;
	private List<UserCollectCompanyVO> userCollectCompanyVOList;
	private CollectCompanyItemClickListener collectCompanyItemClickListener;
	/**
	 * Position of the last delete tap, only passed to the listener and logged.
	 */
	private int index;
	/**
	 * One listener instance is shared by every logo load in this adapter.
	 */
	private ImageLoadingListener imageLoadinglistener = new AnimateFirstDisplayListener();

	public CollectPersonCompanyListAdapter(Context context, List<UserCollectCompanyVO> muserCollectCompanyVOList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		userCollectCompanyVOList = muserCollectCompanyVOList;

	}

	/**
	 * Replaces the whole backing list and redraws; the new list must be non-null because getCount
	 * calls size on it.
	 */
	public void setListData(List<UserCollectCompanyVO> muserCollectCompanyVOList) {
		this.userCollectCompanyVOList = muserCollectCompanyVOList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return userCollectCompanyVOList.size();
	}

	@Override
	public Object getItem(int position) {
		return userCollectCompanyVOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_collect_company, null);
			holder = new Holder();
			holder.createTime = (TextView) convertView.findViewById(R.id.person_collect_company_date);
			holder.companyName = (TextView) convertView.findViewById(R.id.person_collect_company_name);
			holder.trade = (TextView) convertView.findViewById(R.id.person_collect_company_type);
			holder.city = (TextView) convertView.findViewById(R.id.person_collect_company_adderss);
			holder.deleteCollectCompany = (TextView) convertView.findViewById(R.id.person_collect_company_delete);
			holder.companyImage = (ImageView) convertView.findViewById(R.id.CompanyImgStore);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Declared final so the click listener below captures this row's record, not whichever
		// record the recycled view shows later.
		final UserCollectCompanyVO model = userCollectCompanyVOList.get(position);
		holder.createTime.setText(DateUtil.getMonthDate(model.getCreateTime()));
		holder.companyName.setText(model.getCompanyName());
		String trade=model.getTrade();
		// The trade string is split on commas only to test its first part.
		String tradeParts[]=trade==null?null:trade.split(",");
		// A first part made only of digits is treated as a code and shows blank. For example,
		// "12,34" shows "", while "Retail,Food" shows the full "Retail,Food" text; a null trade
		// also shows blank.
		if(trade!=null&&!tradeParts[0].matches("[0-9]+"))
			{	holder.trade.setText(trade);}
		else
			{	holder.trade.setText("");}
		// The city value is turned into display text by WriteAndReadSdk with this context.
		holder.city.setText(WriteAndReadSdk.getStrAdrress(model.getCity(), context));
		// The logo URL is a fixed server prefix followed by the record's image path; getImg must
		// be non-null for the check below.
		String img="http://www.madisoft.cn/compass/"+model.getImg();
		if(!model.getImg().equals("")){
			ImageLoader.getInstance().displayImage(img,holder.companyImage, imageLoadinglistener);
		}

		// The click listener is set again on every bind, so a recycled row always reports its
		// current position and record.
		holder.deleteCollectCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;
				CollectPersonCompanyListAdapter.this.model = model;
				// A listener must have been registered through setCollectCompanyItemClickListener
				// before any delete tap, since it is called without a null check.
				collectCompanyItemClickListener.ItemOnclick(index, model);

			}
		});

		return convertView;

	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds the adapter, normally the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// msg.obj's string form must be JSON that maps to CodeModel.
				CodeModel models = GsonUtil.fromJson(msg.obj.toString(), CodeModel.class);
				if (models.getCode() == 0) {
					Logs.i(index);
					// Removes by object rather than by index, so the tapped record is found even
					// if its position has changed since the tap.
					userCollectCompanyVOList.remove(model);
					notifyDataSetChanged();
					
				} else {
					// The cast requires the adapter to have been built with an Activity context.
					CustomToast.newToastLong((Activity) context, R.string.update_fail);
				}
				break;

			default:
				break;
			}
		};

	};

	public void setCollectCompanyItemClickListener(CollectCompanyItemClickListener collectCompanyItemClickListener) {
		this.collectCompanyItemClickListener = collectCompanyItemClickListener;
	}

	/**
	 * Implemented by the screen that performs the delete request for the tapped record.
	 */
	public interface CollectCompanyItemClickListener {
		public void ItemOnclick(int position, UserCollectCompanyVO model);
	}

	class Holder {
		private TextView createTime;
		private TextView companyName;
		private TextView trade;
		private TextView estimate;
		private TextView city;
		private TextView deleteCollectCompany;
		private ImageView companyImage;

	}

}
