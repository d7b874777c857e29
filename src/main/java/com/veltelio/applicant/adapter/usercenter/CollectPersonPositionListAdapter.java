/*
 * Binds collected job positions to list rows: position name, company with city, salary range,
 * collect date, three rates and a fixed credit icon. Each row reuses a Holder stored as its view
 * tag. The response and professional rates go through decimal(), which turns an integer in tenths
 * into a number rounded to two places. A position click listener can be registered through the
 * setter.
 */
package com.veltelio.applicant.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserCollectPositionVO;
import com.veltelio.applicant.util.DateUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 
 * 功能描述:收藏职位列表适配器 
 */
public class CollectPersonPositionListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be non-null, since getCount calls size on it.
	 */
	private List<UserCollectPositionVO> userCollectPositionVOList;
	private CollectPositionItemClickListener collectPositionItemClickListener;
	private int index;
	private UserCollectPositionVO model;
	
	
	public CollectPersonPositionListAdapter(Context context,List<UserCollectPositionVO> muserCollectPositionVOList){
		this.context=context;
		inflater=LayoutInflater.from(context);
		userCollectPositionVOList=muserCollectPositionVOList;
		
	}
	@Override
	public int getCount() {
		return userCollectPositionVOList.size();
	}

	@Override
	public Object getItem(int position) {
		return userCollectPositionVOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_collect_position, null);
			holder=new Holder();
			holder.positionName=(TextView) convertView.findViewById(R.id.person_collect_position);
			holder.createTime=(TextView) convertView.findViewById(R.id.person_date);
			holder.companyName=(TextView) convertView.findViewById(R.id.person_distance_collect_position);
			holder.salaryBegin=(TextView) convertView.findViewById(R.id.person_salary_begin_collect_position);
			holder.salaryEnd=(TextView) convertView.findViewById(R.id.person_salary_final__collect_position);
			
			holder.turnoverRate=(TextView) convertView.findViewById(R.id.person_agree_rate_value);
			
			holder.responseRate=(TextView) convertView.findViewById(R.id.person_resopnse_rate_value);
			
			holder.professionalRate=(TextView) convertView.findViewById(R.id.person_professional_rate_value);
			
			holder.vipLevel=(ImageView) convertView.findViewById(R.id.person_vi_company_txt);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		} 
		
		final UserCollectPositionVO model=userCollectPositionVOList.get(position);
		holder.positionName.setText(model.getPositionName());
		// The company line depends on the city value, so the city is tested first.
		String city=model.getCity();
		// Only a non-null city that is not all digits builds "company|city", and each part is
		// dropped when empty. For example, company "A" and city "Shanghai" give "A|Shanghai",
		// company "" gives "Shanghai", and a numeric city such as "021" blanks the whole line,
		// company included.
		if(city!=null&&!city.matches("[0-9]+")){
			holder.companyName.setText((model.getCompanyName().equals("")?"":model.getCompanyName()+"|")+(model.getCity().equals("")?"":model.getCity()));
			}else{
				holder.companyName.setText("");
			}
		
		// "-1" marks a salary with no set range. Only a fixed label is shown, and salaryEnd is
		// cleared.
		if(model.getSalaryBegin().equals("-1")){
			holder.salaryBegin.setText(context.getString(R.string.apply_ready_salary));
			holder.salaryEnd.setText("");
		}else{
			// A set range reads, for example, "￥8000-" here and "12000/" plus the month string
			// below.
			holder.salaryBegin.setText("￥"+model.getSalaryBegin()+"-");
			holder.salaryEnd.setText(model.getSalaryEnd()+"/"+context.getString(R.string.month));
		}
		holder.createTime.setText(DateUtil.getMonthDate(model.getCreateTime()));
		
		// The rate goes to setText as returned, with no conversion.
		holder.turnoverRate.setText(model.getTurnoverRate());
		
		// The response rate must be an integer string; parseInt throws on anything else.
		holder.responseRate.setText(decimal(Integer.parseInt(model.getResponseRate()))+"");
		
		holder.professionalRate.setText(decimal(Integer.parseInt(model.getProfessionalRate()))+"");
		
		// Every row gets the same normal credit icon, whatever the record holds.
		holder.vipLevel.setBackgroundResource(R.drawable.hr_credit_normal_icon);
				
		return convertView;
	}
	/**
	 * Stores the listener in a field.
	 */
	public void setCollectPositionItemClickListener(CollectPositionItemClickListener collectPositionItemClickListener){
		this.collectPositionItemClickListener=collectPositionItemClickListener;
	}
	
	public interface CollectPositionItemClickListener{
		public void onItemClick(int position,UserCollectPositionVO model);
	}
	
	/**
	 * 功能描述：除以10后四舍五入保留两位小数
	 */
	private double decimal(int model){
		// The float cast keeps this from being integer division, where 47/10 would give 4.
		double d=model/(float)10;
		// The BigDecimal is built from the double's exact binary value, so 4.7f becomes about
		// 4.69999981.
		BigDecimal dd=new BigDecimal(d);
		// Mode 4 is BigDecimal.ROUND_HALF_UP, so that 4.69999981 rounds to 4.70 and is returned as
		// 4.7.
		double d1=dd.setScale(2,4).doubleValue();
		return d1;
	}

	/**
	 * Caches one position row's views so a recycled row is rebound without fresh lookups.
	 */
	class Holder{
		private TextView createTime;
		private TextView companyName;
		private TextView salaryBegin;
		private TextView salaryEnd;
		private TextView turnoverRate;
		private TextView responseRate;
		private ImageView responseTrend;
		private TextView professionalRate;
		private ImageView professionalTrend;
		private TextView positionName;
		private TextView deleteCollectPosition;
		private ImageView vipLevel;
		
		
		
	}

}
