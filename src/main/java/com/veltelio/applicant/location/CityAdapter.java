/*
 * Adapts a list of AddressBean entries to a ListView, one row per entry showing its name. The list
 * is kept by reference, so changes the caller makes to it show up once the view refreshes.
 */
package com.veltelio.applicant.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelio.applicant.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {  
	  
    private Context mContext;  
    private LayoutInflater inflater;  
    private List<AddressBean> addressData = new ArrayList<AddressBean>();  
    
    public CityAdapter(Context context,List<AddressBean> data){  
        mContext = context;  
        inflater = LayoutInflater.from(mContext);  
        addressData = data; 
    }  
    @Override  
    public int getCount() {  
        return addressData.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return addressData.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {   
        // Uses the position itself as the id, so ids change whenever the list order changes.
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        Holder holder;  
        // Inflates a row only when no recycled view is given; a recycled row reuses the Holder
        // stored in its tag, which skips repeated findViewById lookups.
        if(convertView == null){  
            convertView = inflater.inflate(R.layout.switch_province_item, null);  
            holder = new Holder();  
            holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);  
            holder.nextIcon = (ImageView) convertView.findViewById(R.id.next_icon);  
            convertView.setTag(holder);  
        }else{  
            holder = (Holder) convertView.getTag();  
        }  
        holder.nameTxt.setText(addressData.get(position).getAddName());  
        return convertView;  
    }  
  
    class Holder {  
        private TextView nameTxt;  
        private ImageView nextIcon;  
    }  
  
}
