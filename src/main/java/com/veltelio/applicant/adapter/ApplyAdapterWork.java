/*
 * Binds job-offer rows, each a string-keyed map, into a list and lets the user act on them. Every
 * getView call first resets the row's controls, then styles them from "offerStatus" and "expired",
 * and then fills in the row's text and dates. The listeners attached to a row capture that row's
 * position and values. Accept, refuse and remark edits are never applied to the list here. They go
 * to ApplyCallBack as an action code, the row's "id" and an optional text, so a row's look changes
 * only after setListData supplies new maps.
 */
package com.veltelio.applicant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.interfaces.ApplyCallBack;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.ui.myApply.WorkActivity;
import com.veltelio.applicant.util.DateUtil;
import com.veltelio.applicant.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplyAdapterWork extends BaseAdapter {
	/**
	 * Held by reference; each row is read through keys such as "offerStatus", "offerOvertime",
	 * "userOfferTime", "modifyTime" and "id", and setListData swaps the whole list.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * A single field shared by all rows, overwritten with the remark text whenever any row's
	 * remark field loses focus.
	 */
	private String saveStr;
	/**
	 * Action codes sent as the first applyCallBack argument: ACCEPT from the accept dialog, REFUSE
	 * from the refuse dialog, remark from a changed remark; only remark passes non-null text.
	 */
	private static final String ACCEPT = "1";
	private static final String REFUSE = "0";
	private static final String remark = "2";
	private ApplyCallBack applyCallBack;
	public ApplyAdapterWork(Context context,ArrayList<HashMap<String, Object>> data,ApplyCallBack applyCallBack){
		this.context=context;
		this.data=data;
		layoutInflater=LayoutInflater.from(context);
		this.applyCallBack=applyCallBack;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	
	/**
	 * Replacing the list and notifying makes the ListView request every visible row again, which
	 * is how status changes reported through the callback become visible.
	 */
	public void setListData(ArrayList<HashMap<String, Object>> data){
		this.data=data;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		final String title;
		final String positionId;
		final String companyId;
		// A newly inflated row caches its child views in a Holder stored as the view tag; a
		// recycled row reuses that Holder and skips findViewById.
		if(convertView == null){
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.item_apply_work, null);
			holder.layout_notice = (LinearLayout)convertView.findViewById(R.id.layout_notice);
			holder.rl_work = (RelativeLayout)convertView.findViewById(R.id.rl_work);
			holder.imageView = (ImageView)convertView.findViewById(R.id.image);
			holder.rl_apply_no = (RelativeLayout)convertView.findViewById(R.id.rl_apply_no);
			holder.rl_send_apply = (RelativeLayout)convertView.findViewById(R.id.rl_send_apply);
			holder.tv_company = (TextView)convertView.findViewById(R.id.tv_company_name);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_city = (TextView)convertView.findViewById(R.id.tv_city);
			holder.tv_salary = (TextView)convertView.findViewById(R.id.tv_salary);
			holder.et_remark = (EditText) convertView.findViewById(R.id.et_remark);
			holder.tv_resbegin = (TextView)convertView.findViewById(R.id.tv_resbegin);
			holder.tv_resend = (TextView)convertView.findViewById(R.id.tv_resend);
			holder.tv_resend2 = (TextView)convertView.findViewById(R.id.tv_resend2);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.tv_refresh = (TextView)convertView.findViewById(R.id.tv_refresh);
			holder.tv_node2 = (TextView)convertView.findViewById(R.id.tv_node2);
			holder.textviewStatus = (TextView)convertView.findViewById(R.id.textviewStatus);
			holder.textviewRefuse = (TextView)convertView.findViewById(R.id.textviewRefuse);
			holder.linearlayoutToPosition = (LinearLayout)convertView.findViewById(R.id.linearlayoutToPosition);
			holder.relativelayoutToPosition = (RelativeLayout)convertView.findViewById(R.id.relativelayoutToPosition);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		
		
		
		//重置
		holder.rl_apply_no.setEnabled(true);
		// Rows are recycled, so every enable flag, background, text and colour the status branches
		// below may change is put back to the pending look first; without this, a pending row
		// could inherit disabled buttons from an accepted row that used the same view.
		holder.rl_send_apply.setEnabled(true);
		holder.rl_apply_no.setBackgroundResource(R.drawable.select_button_refuse_style);
		holder.rl_send_apply.setBackgroundResource(R.drawable.select_button_base_style);
		holder.textviewStatus.setText(context.getString(R.string.resume_accept_job));
		holder.tv_node2.setBackgroundResource(R.drawable.apply_corner_bg_gray);
		holder.tv_node2.setText(R.string.apply_end_day);
		holder.tv_node2.setTextColor(context.getResources().getColor(R.color.white));
		holder.textviewRefuse.setTextColor(context.getResources().getColor(R.color.seachest_blue_bg));
		Boolean expired=(Boolean) data.get(position).get("expired");
		final String strEnd =(String) data.get(position).get("offerOvertime");
		String userOfferTime=(String) data.get(position).get("userOfferTime");
		// A null or empty "offerOvertime" is replaced by "0" before Long.parseLong, so a missing
		// deadline formats the long 0 instead of throwing; a non-numeric string still throws
		// NumberFormatException.
		final String resumeEndTime=DateUtil.getDateLongToString(
				Long.parseLong(((strEnd==null)||("".equals(strEnd))) ? "0" : strEnd),
				"MM-dd HH:mm");
		holder.tv_resend.setText(resumeEndTime);
		// tv_resend2 shows only the month and day of the deadline; the "1" and "2" branches below
		// overwrite it with "userOfferTime".
		holder.tv_resend2.setText(DateUtil.getDateLongToString(
				Long.parseLong(((strEnd==null)||("".equals(strEnd))) ? "0" : strEnd),
				"MM-dd"));
		
		//过期,默认未过期
		final String status=(String) data.get(position).get("offerStatus");
		// Only a pending ("0") offer that is also expired gets disabled buttons and the resume_end
		// badge; for example "0" with expired false keeps the enabled reset state, while "1" with
		// expired true falls to the branch below.
		if("0".equals(status)&&(expired)){
			holder.rl_apply_no.setEnabled(false);
			holder.rl_send_apply.setEnabled(false);
			holder.rl_apply_no.setBackgroundResource(R.drawable.apply_button_disable_bg);
			holder.rl_send_apply.setBackgroundResource(R.drawable.apply_button_disable_bg);
			holder.textviewRefuse.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_node2.setBackgroundResource(R.drawable.apply_corner_bg_yello);
			holder.tv_node2.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_node2.setText(R.string.resume_end);
		}
		
		//接受，默认未接受
		final String status2=(String) data.get(position).get("offerStatus");
		// Status "1" disables both buttons, shows resume_accept on a blue badge and in the status
		// text, and switches the second date to "userOfferTime", with null or empty treated as
		// "0".
		if("1".equals(status2)){
			holder.rl_apply_no.setEnabled(false);
			holder.rl_send_apply.setEnabled(false);
			holder.rl_apply_no.setBackgroundResource(R.drawable.apply_button_disable_bg);
			holder.rl_send_apply.setBackgroundResource(R.drawable.apply_button_disable_bg);
			holder.textviewRefuse.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_node2.setText(R.string.resume_accept);
			holder.tv_node2.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_node2.setBackgroundResource(R.drawable.corner_bg_blue);
			holder.textviewStatus.setText(R.string.resume_accept);
			holder.tv_resend2.setText(DateUtil.getDateLongToString(
					Long.parseLong(((userOfferTime==null)||("".equals(userOfferTime))) ? "0" : userOfferTime),
					"MM-dd"));
		}else if("2".equals(status2)){
			holder.rl_apply_no.setEnabled(false);
			holder.rl_send_apply.setEnabled(false);
			holder.rl_apply_no.setBackgroundResource(R.drawable.apply_button_disable_bg);
			holder.rl_send_apply.setBackgroundResource(R.drawable.apply_button_disable_bg);
			holder.textviewRefuse.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_node2.setBackgroundResource(R.drawable.apply_corner_bg_yello);
			holder.tv_node2.setText(R.string.resume_refuse);
			holder.tv_node2.setTextColor(context.getResources().getColor(R.color.white));
			holder.textviewStatus.setText(R.string.resume_refuse_line);
			holder.tv_resend2.setText(DateUtil.getDateLongToString(
					Long.parseLong(((userOfferTime==null)||("".equals(userOfferTime))) ? "0" : userOfferTime),
					"MM-dd"));
		}
		
		
		
		//刷新时间
		String modify_time=(String) data.get(position).get("modifyTime");
		// Same null-or-empty-to-"0" guard; the result is shown after the apply_new_time label and
		// a colon, for example the label, ":" and then the month-day text.
		modify_time=DateUtil.getDateLongToString(Long.parseLong( ((modify_time==null)||("".equals(modify_time)))? "0" : modify_time),"MM-dd");
		holder.tv_title.setText((String) data.get(position).get("positionName"));
		// title, positionId, companyId, content and resumeEndTime are final locals so the click
		// listeners below can capture this row's values.
		title=(String) data.get(position).get("positionName");
		
		positionId=(String)data.get(position).get("positionId");
		companyId=(String)data.get(position).get("companyId");
		
		String strCompany=(String) data.get(position).get("companyName");
		// A null or empty company name hides the view with GONE, so it takes no space in the row;
		// a recycled row is made VISIBLE again when a name is present.
		if((strCompany!=null)&&(!"".equals(strCompany))){
			holder.tv_company.setVisibility(View.VISIBLE);
			holder.tv_company.setText(strCompany);
		}else{
			holder.tv_company.setVisibility(View.GONE);
		}
		
		
		
		holder.tv_city.setText((String) data.get(position).get("city"));
		holder.tv_salary.setText((String) data.get(position).get("salary"));
		holder.tv_refresh.setText(context.getString(R.string.apply_new_time)+":"+modify_time);
		final String content=(String) data.get(position).get("offerContext");
		holder.et_remark.setText((String) data.get(position).get("userPostscript"));
		holder.tv_content.setText(content);
		//录用时间
		final String strBegin =(String) data.get(position).get("offerTime");
		final String strDate=DateUtil.getDateLongToString(
				Long.parseLong(((strBegin==null)||("".equals(strBegin))) ? "0" : strBegin),
				"MM-dd");
		holder.tv_resbegin.setText(strDate);
		// The listener is replaced on every bind, so it always refers to the current position.
		// When focus leaves, the text is compared with the map's "userPostscript"; a stored null
		// never equals the text, so even an empty field sends a remark callback. The map is not
		// updated here, so each later focus loss compares against the same stored value again.
		holder.et_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					saveStr=holder.et_remark.getText().toString();
					String content=(String) data.get(position).get("userPostscript");
					if(!(saveStr.equals(content))){
						applyCallBack.applyCallBack(remark, (String) data.get(position).get("id"),saveStr);
					}
					
				}
				
			}
		});
		
		// Opens WorkActivity with the title, the formatted deadline and the offer text. The bundle
		// is passed both as extras and as the options argument of the two-argument startActivity,
		// the call the NewApi suppression covers.
		holder.rl_work.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				Intent intent = new Intent(context,WorkActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title",title );
				bundle.putString("resumeEndTime", resumeEndTime);
				bundle.putString("content", content);
				intent.putExtras(bundle);
				context.startActivity(intent,bundle);
			}
		});
		
		
		// Both position areas start PositionDetailActivity with the same two extras; the key is
		// spelled "PositionId" with a capital P while "companyId" is not, so a reader must use
		// those exact keys.
		holder.linearlayoutToPosition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle intentbundle = new Bundle();
				intentbundle.putString("PositionId", positionId);
				intentbundle.putString("companyId", companyId);
				Intent intent=new Intent(context,PositionDetailActivity.class);
				intent.putExtras(intentbundle);
				context.startActivity(intent);
			}
		});
		
		holder.relativelayoutToPosition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle intentbundle = new Bundle();
				intentbundle.putString("PositionId", positionId);
				intentbundle.putString("companyId", companyId);
				Intent intent=new Intent(context,PositionDetailActivity.class);
				intent.putExtras(intentbundle);
				context.startActivity(intent);
			}
		});
		
		// Refusing goes through a confirm dialog. Only the positive button reports REFUSE with the
		// row's "id" and null text, and cancel just dismisses. The row keeps its look until new
		// data arrives.
		holder.rl_apply_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialog dialog = new CustomDialog.Builder(context)  
                        .setMessage(context.getString(R.string.apply_or_refuse))  
                        .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {  
                            public void onClick(DialogInterface dialog, int which) {  
                            	applyCallBack.applyCallBack(REFUSE, (String) data.get(position).get("id"),null);
                            	dialog.dismiss();  
                            }  
                        })  
                        .setNegativeButton(context.getString(R.string.cancel),new DialogInterface.OnClickListener() {  
                              
                            @Override  
                            public void onClick(DialogInterface dialog, int which) {  
                                 dialog.dismiss();  
                            }  
                        })  
                        .create();  
                dialog.show();  

			}
		});
		

		
		
		// Mirrors the refuse flow with ACCEPT and shows the same apply_or_refuse message, so only
		// the tapped button tells the two dialogs apart.
		holder.rl_send_apply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialog dialog = new CustomDialog.Builder(context)  
                        .setMessage(context.getString(R.string.apply_or_refuse))  
                        .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {  
                            public void onClick(DialogInterface dialog, int which) {  
                            	applyCallBack.applyCallBack(ACCEPT, (String) data.get(position).get("id"),null);
                            	dialog.dismiss();  
                            }  
                        })  
                        .setNegativeButton(context.getString(R.string.cancel),new DialogInterface.OnClickListener() {  
                              
                            @Override  
                            public void onClick(DialogInterface dialog, int which) {  
                                 dialog.dismiss();  
                            }  
                        })  
                        .create();  
                dialog.show();  
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Per-row cache of child views, stored in the row's tag so recycled rows skip the lookups.
	 */
	public final class Holder{
		public LinearLayout layout_notice;
		public RelativeLayout rl_work;
		public ImageView imageView;
		public TextView tv_company;
		public TextView tv_title;
		public TextView textviewStatus;//工作状态
		public TextView tv_city;
		public TextView tv_salary;
		public TextView textviewRefuse;
		public TextView tv_resend;//录用截止时间
		public TextView tv_resend2;//录用截止时间
		public TextView tv_refresh;//刷新时间
		public TextView tv_resbegin;//录用开始时间
		public TextView tv_content;//录用内容
		public TextView tv_node2;//第二行显示
		public EditText et_remark;//备注
		public RelativeLayout rl_apply_no;//拒绝
		public RelativeLayout rl_send_apply;//接受
		public LinearLayout linearlayoutToPosition;
		public RelativeLayout relativelayoutToPosition;
	}
	
}
