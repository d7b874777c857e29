/*
 * Shows the cities of a province chosen on an earlier screen and forwards the tapped entry to
 * MainActivity. onCreate reads the province from the launching intent before initViews runs,
 * because initViews picks which list to bind by comparing that province name with fixed constants.
 * The same two lists back both the adapter and onItemClick. onItemClick reads from district when
 * cityData is empty and from cityData otherwise, so the tapped row and the entry sent stay in
 * step.
 */
package com.veltelio.applicant.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectCity extends Activity implements AdapterView.OnItemClickListener{
	private String selectProvinceName;
	private ListView mCityLV;
	private List<AddressBean> cityData = new ArrayList<AddressBean>();
	private List<AddressBean> district = new ArrayList<AddressBean>();
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.switch_city);  
		getProvinceID();  
		initViews();  
	}  
	private void initViews(){
		mCityLV = (ListView) findViewById(R.id.city_lv);
		// An adapter is set only when the province name matches the constant for its branch;
		// otherwise the list stays empty but still gets its click listener.
		if(cityData.size() == 0){
			if("\u5317\u4eac".equals(selectProvinceName)){
				mCityLV.setAdapter(new CityAdapter(this,district));
			}
		}else if("\u5409\u6797".equals(selectProvinceName)){
			mCityLV.setAdapter(new CityAdapter(this, cityData));
		}
		setListener();
	}
	private void setListener(){
		mCityLV.setOnItemClickListener(this);
	}

	private void getProvinceID(){
		AddressBean select = new AddressBean();
		// The launching intent must carry the "province_bundle" extra holding an AddressBean under
		// "addriss_id"; if the bundle is missing, the next line throws a NullPointerException.
		Bundle bundle = this.getIntent().getBundleExtra("province_bundle");
		select = (AddressBean) bundle.getSerializable("addriss_id");
		selectProvinceName = select.getAddName();
		Toast.makeText(this, select.getAddName(), Toast.LENGTH_SHORT).show();
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long arg3) {
		if(cityData.size() == 0){
			Intent intent1 = new Intent(this, MainActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("select_district", district.get(index));
			intent1.putExtra("data_district",bundle1);
			startActivity(intent1);
		}else{
			Intent  intent = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("select_district", cityData.get(index));
			intent.putExtra("data_district",bundle);
			startActivity(intent);
		}
	}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back event clears cityData, before the default handling closes the
			// activity.
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				cityData.clear();
			}
			return super.onKeyDown(keyCode, event);
		}
		@Override
		public void finish() {
			super.finish();
			cityData.clear();
		}

}
