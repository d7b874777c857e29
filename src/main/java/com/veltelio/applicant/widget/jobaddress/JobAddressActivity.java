/*
 * Lets the user pick up to a given number of job locations from a grouped, searchable list, then
 * returns the chosen names and comma-separated codes to the caller. The caller passes a title, the
 * limit as a numeric string and any earlier chosen ids. initViews rebuilds removable chips for
 * those ids, then loadData reads a locale-specific JSON file, tags each entry with a group header,
 * orders the groups and hands the list to JobAddressAdapter. The click handlers keep several
 * things in step together: the name and id strings, the counter selectNumInt, and the chip
 * TextViews, whose view ids are the numeric codes. The adapter re-derives checkbox state from the
 * id string. The nationwide entry and single cities exclude each other, and tapping textOne sends
 * the result back with code 300.
 */
package com.veltelio.applicant.widget.jobaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.veltelio.applicant.R;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.SplicingString;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.ClearEditText;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobAddressActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Display names of the chosen locations, changed through SplicingString add/remove together
	 * with mHaveSelectAddressId and returned as JobAddressName.
	 */
	private String mHaveSelectAddress = "";
	/**
	 * Comma-separated codes of the chosen locations; the adapter derives each row's checked state
	 * from it, and it is returned as JobAddressId.
	 */
	private String mHaveSelectAddressId = "";
    private JobAddressSideBar sideBar;
    private TextView dialog;
    private JobAddressAdapter adapter;
    private ClearEditText mClearEditText;
    private LinearLayout LinearLayoutAddText;
    private CheckBox CheckBoxJobList;
    
    private CharacterParser characterParser;
    private JobAddressBeanList mList = new JobAddressBeanList();
    /**
     * Full list in display order as built by loadData; mList wraps it and the adapter shows it
     * when no filter is active.
     */
    private ArrayList<JobAddressBean> beans = new ArrayList<JobAddressBean>();
    /**
     * China cities alone, sorted by pinyin before being appended to beans.
     */
    private ArrayList<JobAddressBean> beans_px = new ArrayList<JobAddressBean>();
    
    private TextView selectNumber;
    /**
     * Number of locations currently chosen, shown as "count/limit" in selectNumber and compared
     * against num to enforce the limit.
     */
    private int selectNumInt= 0;
    private String SelectNum; 
    
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
	private Context context;
    private TextView title;
    private LinearLayout backBtn;
    private TextView textOne;
    private String str_proftitle;
    private ListView sortListView;
    private String china;
	private Intent intent;
	/**
	 * Selection limit parsed from the SelectNum extra; it also caps how many chips
	 * LinearLayoutAddText may hold.
	 */
	private int num;
	private String fileName = "";
    
    public int getSelectNumInt() {
		return selectNumInt;
	}

	public void setSelectNumInt(int selectNumInt) {
		this.selectNumInt = selectNumInt;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.job_address);
        
        Intent intent = getIntent();
        String str_jobName = intent.getStringExtra("");
        
		// Only the language part of the locale counts: any "zh" locale reads the Chinese data
		// file, and every other language reads the English one.
		String sta = getResources().getConfiguration().locale.getLanguage();
	    if("zh".equals(sta)){
	    	fileName = "zh_version_data.json";
	    } else {
	    	fileName = "en_version_data.json";
	    }
        
        // Localized name of the nationwide entry; loadData gives that entry this name, and the
        // click handler recognises the entry by comparing names with it.
        china = getResources().getString(R.string.china);
        context = this;
        initViews();
    }

	

private void initViews() {
	
	intent = getIntent();
	str_proftitle = intent.getStringExtra("str_proftitle");
	SelectNum = intent.getStringExtra("SelectNum");
	// SelectNum must be a numeric string; a missing or non-numeric extra makes parseInt throw
	// while the activity is being created.
	num = Integer.parseInt(SelectNum);
	mHaveSelectAddressId =  intent.getStringExtra("ids");
	mHaveSelectAddress = WriteAndReadSdk.getStrAdrress(mHaveSelectAddressId, JobAddressActivity.this);
	
    //实例化汉字转拼音类
    characterParser = CharacterParser.getInstance();
    pinyinComparator = new PinyinComparator();
    
    textOne = (TextView) findViewById(R.id.textOne);
    textOne.setOnClickListener(this);
    title = (TextView) findViewById(R.id.title);
    title.setText(str_proftitle);
    backBtn = (LinearLayout) findViewById(R.id.backBtn);
    backBtn.setOnClickListener(this);
    
    sideBar = (JobAddressSideBar) findViewById(R.id.job_address_sidebar);
    selectNumber = (TextView) this.findViewById(R.id.job_address_select_number);
    selectNumber.setText("0/"+SelectNum);
    dialog = (TextView) findViewById(R.id.job_address_dialog);
    sideBar.setTextView(dialog);
    sortListView = (ListView) findViewById(R.id.job_address_list);
    mClearEditText = (ClearEditText) findViewById(R.id.address_filter_edit);
    CheckBoxJobList = (CheckBox) findViewById(R.id.CheckBoxJobList);
    LinearLayoutAddText = (LinearLayout) findViewById(R.id.LinearLayoutAddText);
    CheckBoxJobList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				CheckBoxJobList.setText(getResources().getString(R.string.selected_close));
				LinearLayoutAddText.setVisibility(View.VISIBLE);
			}else{
				CheckBoxJobList.setText(getResources().getString(R.string.selected_open));
				LinearLayoutAddText.setVisibility(View.GONE);
			}
		}
	});
    
    // Restores an earlier selection. For example, ids "12,34" with SelectNum "5" shows "2/5",
    // opens the chip panel and creates two chips. Each id must parse as an int because it becomes
    // the chip's view id, which OnCheckBoxClick later matches against a bean's code.
    if(mHaveSelectAddressId != null && mHaveSelectAddressId.length() > 0){
    	CheckBoxJobList.setChecked(true);
    	CheckBoxJobList.setText(getResources().getString(R.string.selected_close));
    	LinearLayoutAddText.setVisibility(View.VISIBLE);
		String[] idToTexArray =   mHaveSelectAddressId.split(",");
    	selectNumber.setText(idToTexArray.length+"/"+SelectNum);
    	// The counter takes the full token count even when the loop below creates fewer chips
    	// because of the num cap.
    	selectNumInt = idToTexArray.length;
    	for (int i = 0; i < idToTexArray.length; i++) {
    		if(LinearLayoutAddText.getChildCount() < num){
	    	    final TextView textViewAddressSelected = new TextView(this);
	    	    textViewAddressSelected.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    	    textViewAddressSelected.setWidth(-1);
	    	    textViewAddressSelected.setTextColor(getResources().getColor(R.color.F1));
	    	    textViewAddressSelected.setBackgroundResource(R.drawable.adderss_selected_bg);
	    	    textViewAddressSelected.setId(Integer.parseInt(idToTexArray[i]));
	    	    textViewAddressSelected.setText(WriteAndReadSdk.getStrAdrress(idToTexArray[i],this));
	    	    textViewAddressSelected.setPadding(20, 5, 20, 5);
	    	    LinearLayoutAddText.addView(textViewAddressSelected);
	    	    // Removing a restored chip drops its name and id from both strings, lowers the
	    	    // counter and lets the adapter recompute every row's checkbox from the new id
	    	    // string.
	    	    textViewAddressSelected.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayoutAddText.removeView(v);
						mHaveSelectAddress = SplicingString.remove(mHaveSelectAddress, textViewAddressSelected.getText().toString());
						mHaveSelectAddressId = SplicingString.remove(mHaveSelectAddressId,textViewAddressSelected.getId()+"");
						selectNumInt--;
						selectNumber.setText(selectNumInt + "/"+SelectNum);
						adapter.updateCheckBox(mHaveSelectAddressId);
					}
    	    });
    		}
    	}
    }else{
    	CheckBoxJobList.setText(getResources().getString(R.string.selected_open));
    	LinearLayoutAddText.setVisibility(View.GONE);
    }
    
    setViewListener();

    // initViews runs on the main thread, where runOnUiThread executes the action at once, so
    // loadData and the adapter assignment finish before initViews returns.
    runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			loadData();
		}
	});
	
}
private void setViewListener(){
    //设置右侧触摸监听
    sideBar.setOnTouchingLetterChangedListener(new JobAddressSideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            //该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            if(position != -1){
                sortListView.setSelection(position);
            }

        }
    });

    //根据输入框输入值的改变来过滤搜索
    mClearEditText.addTextChangedListener(new TextWatcher() {

        // Every edit re-filters the list, so the adapter always shows the matches for the current
        // text.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
            filterData(s.toString());
            
        }

        @Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

        @Override
        public void afterTextChanged(Editable s) {
        }
    });
   
}   

	
    private void loadData() {
		// A null result skips all parsing, so the list stays empty and no adapter is attached.
		String json = WriteAndReadSdk.getJson(this, fileName);
    	try {
    		if(json!=null){
    			JSONObject data = new JSONObject(json);
    			
    			// optJSONArray returns null for an absent key; toString on that null then throws
    			// inside the try, and the catch at the end handles it.
    			JSONArray chinaHotCityList = data.optJSONArray("chinaHotCityList");
    			JSONArray chinaCityList = data.optJSONArray("chinaCityList");
    			JSONArray usCityList = data.optJSONArray("usCityList");
    			JSONArray countryList = data.optJSONArray("countryList");
    	
				// 热门城市数据
    			List<JobAddressBean>  chinaHotCityLists = (List<JobAddressBean>) GsonUtil.fromJson(chinaHotCityList.toString(), new TypeToken<List<JobAddressBean>>() {}.getType());
    			filledData(chinaHotCityLists,0);
				// 全国城市数据
    			List<JobAddressBean>  chinaCityLists = (List<JobAddressBean>) GsonUtil.fromJson(chinaCityList.toString(), new TypeToken<List<JobAddressBean>>() {}.getType());
    			// Builds the synthetic nationwide entry with code "100"; that code becomes its
    			// chip view id and its token in the id string, and flag 4 gives it its own header.
    			JobAddressBean jobBean = new JobAddressBean();
    			  jobBean.setName(china);
    			  jobBean.setIsChecked(false);
    			  jobBean.setCode("100");
    			  jobBean.setCodeType("100");
    			  jobBean.setId(100);
    			  jobBean.setIsDel(100);
    			  jobBean.setSpelling("zhongguo");
    			  List<JobAddressBean> chinaL = new ArrayList<JobAddressBean>();
    			  chinaL.add(jobBean);
    			  filledData(chinaL,4);
        		  filledData(chinaCityLists,1);
    			// 美国城市数据
    			List<JobAddressBean>  usCityLists = (List<JobAddressBean>) GsonUtil.fromJson(usCityList.toString(), new TypeToken<List<JobAddressBean>>() {}.getType());
    			filledData(usCityLists,2);
    			// 国家城市数据
    			List<JobAddressBean>  countryLists = (List<JobAddressBean>) GsonUtil.fromJson(countryList.toString(), new TypeToken<List<JobAddressBean>>() {}.getType());
    			filledData(countryLists,3);
    			
        		  // Final order: nationwide entry, hot cities, China cities sorted by pinyin, US
        		  // cities, then other countries. Only the China cities are sorted; the other
        		  // groups keep their file order.
        		  beans.addAll(0, chinaL);
    			  beans.addAll(beans.size(), chinaHotCityLists);
    			  beans_px.addAll(chinaCityLists);
    			  Collections.sort(beans_px, pinyinComparator);
    			  beans.addAll(beans.size(), beans_px);
    			  beans.addAll(beans.size(), usCityLists);
    			  beans.addAll(beans.size(), countryLists);

    			// The same bean objects back both mList and any filtered list, so checked flags
    			// set in one view are seen in the other.
    			mList.setJobAddressBeans(beans);
    			
    			// The counter is recomputed from the id string, so it matches the tokens the
    			// adapter will check.
    			if(mHaveSelectAddressId != null &&  !"".equals(mHaveSelectAddressId) ){
    				int numbers  = mHaveSelectAddressId.split(",").length;
					selectNumInt = numbers;
					selectNumber.setText(numbers+"/"+SelectNum);
					adapter = new JobAddressAdapter(this, mList,num,mHaveSelectAddressId);
				}else{
					adapter = new JobAddressAdapter(this, mList,num,"");
				}
				
	        	sortListView.setAdapter(adapter);
	        	sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        	@Override
		        	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		        		
		        		View v = LayoutInflater.from(JobAddressActivity.this).inflate(R.layout.address_item, null);
		        	    CheckBox cb = (CheckBox) v.findViewById(R.id.address_title_check);
		        	    Boolean isCheck = cb.isChecked();
	        		    // getItemAtPosition reads from the list the adapter currently shows, so
	        		    // the position is correct in a filtered view too.
	        		    Object obj = sortListView.getItemAtPosition(position);
						if (obj != null) {
							JobAddressBean model = (JobAddressBean) obj;
							int select = getSelectNumInt();
							// There are three outcomes: a checked row is unchecked, an unchecked
							// row is refused once the limit is reached, and otherwise it is
							// checked after the nationwide/city exclusion.
							if(model.getIsChecked()){
								cb.setChecked(false);
								model.setIsChecked(false);
								OnCheckBoxClick(model,false);
							}else{
								if(select>=num){
									cb.setChecked(false);
									model.setIsChecked(false);
									Toast.makeText(JobAddressActivity.this, getResources().getString(R.string.noChoose), Toast.LENGTH_SHORT).show();
								}else{
									/* 全国和城市二选其一 */
									if(model.getName().equals(china)){
										List<JobAddressBean> jobAddressBeans = mList.getJobAddressBeans();
										for(JobAddressBean jobBean : jobAddressBeans){
											if(!jobBean.getName().equals(china)){
												jobBean.setIsChecked(false);
												cb.setChecked(false);
												OnCheckBoxClick(jobBean,false);
											}
										}
									}else{
										List<JobAddressBean> jobAddressBeans = mList.getJobAddressBeans();
										for(JobAddressBean jobBean : jobAddressBeans){
											if(jobBean.getName().equals(china)){
												jobBean.setIsChecked(false);
												cb.setChecked(false);
												OnCheckBoxClick(jobBean,false);
											}
										}
									}
									cb.setChecked(true);
									model.setIsChecked(true);
									OnCheckBoxClick(model,true);
								}
								
							}
							
						}
		        		
		        		// Redraws the rows so the flags changed above show in the visible
		        		// checkboxes.
		        		adapter.notifyDataSetChanged();
		        	}
	        	});
    		}
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Adds or removes one location. With true, it appends a chip and the name and code. With
     * false, it removes the chip whose view id equals the code. In both cases the bean's code must
     * parse as an int.
     */
    public void OnCheckBoxClick(final JobAddressBean jobAddressBean, Boolean state) {
		  if(state){
			    if(jobAddressBean.getName() == null || "".equals(jobAddressBean.getName())){
					   return;
				}
				  // Refuses a new selection once the counter has reached the limit; the caller has
				  // usually checked this already.
				  if(selectNumInt >= num){
					  CustomToast.newToastShort(context, R.string.reach_the_limit);
				  }else{
					  // A chip is added only while the panel holds fewer than num chips; otherwise
					  // nothing changes, including the counter.
					  if(LinearLayoutAddText.getChildCount() < num){
						 final TextView textViewAddressSelected = new TextView(JobAddressActivity.this);
						  textViewAddressSelected.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						  textViewAddressSelected.setWidth(-1);
						  textViewAddressSelected.setTextColor(getResources().getColor(R.color.F1));
						  textViewAddressSelected.setBackgroundResource(R.drawable.adderss_selected_bg);
						  textViewAddressSelected.setText(jobAddressBean.getName());
						  textViewAddressSelected.setPadding(20, 5, 20, 5);
						  textViewAddressSelected.setId(Integer.parseInt(jobAddressBean.getCode()));
						  LinearLayoutAddText.addView(textViewAddressSelected);
						  
						  mHaveSelectAddress = SplicingString.add(mHaveSelectAddress, jobAddressBean.getName());
						  mHaveSelectAddressId =SplicingString.add(mHaveSelectAddressId,jobAddressBean.getCode()+"");
						  selectNumInt++;
						  selectNumber.setText(selectNumInt +"/"+SelectNum);
					      adapter.updateCheckBox(mHaveSelectAddressId);
						  // A chip added here also clears its bean's checked flag when tapped,
						  // before the adapter recomputes the checkboxes from the shortened id
						  // string.
						  textViewAddressSelected.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									LinearLayoutAddText.removeView(v);
									jobAddressBean.setIsChecked(false);
									mHaveSelectAddress = SplicingString.remove(mHaveSelectAddress, jobAddressBean.getName());
									mHaveSelectAddressId = SplicingString.remove(mHaveSelectAddressId,jobAddressBean.getCode());
									selectNumInt = selectNumInt-1;
									selectNumber.setText(selectNumInt+"/"+SelectNum);
									adapter.updateCheckBox(mHaveSelectAddressId);
								}
						    });
					  }
				  }
		  }else{
			  // The counter and strings change only when a chip with a matching id is found.
			  // Calling this for an unselected bean, as the exclusion loops do, has no effect.
			  if(LinearLayoutAddText.getChildCount() >0){
				    for(int i=0;i<LinearLayoutAddText.getChildCount();i++){
				    	View view = LinearLayoutAddText.getChildAt(i);
				    	if(view.getId() == Integer.parseInt(jobAddressBean.getCode())){
				    		LinearLayoutAddText.removeViewAt(i);
				    		mHaveSelectAddress = SplicingString.remove(mHaveSelectAddress, jobAddressBean.getName());
							mHaveSelectAddressId = SplicingString.remove(mHaveSelectAddressId,jobAddressBean.getCode());
							selectNumInt = selectNumInt-1;
							selectNumber.setText(selectNumInt+"/"+SelectNum);
							adapter.updateCheckBox(mHaveSelectAddressId);
				    	}
				    }
			  } 
		  }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textOne:
			getData();
			break;
		case R.id.backBtn:
			finish();
			break;
		}
	}
	
	/**
	 * Packs the name and id strings into a Bundle under "address" and finishes with result code
	 * 300.
	 */
	private void getData() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("JobAddressName", mHaveSelectAddress);
		bundle.putString("JobAddressId", mHaveSelectAddressId);
		intent.putExtra("address", bundle);
		setResult(300, intent);
		finish();
	}

	/**
     * 为ListView填充数据
     * @param jobAddressBeans
     * @param flag
     */
    private void filledData(List<JobAddressBean> jobAddressBeans,int flag){
        for(int i=0; i<jobAddressBeans.size(); i++){
        	JobAddressBean model = jobAddressBeans.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(model.getName());
            // Takes the first letter of the pinyin. For a name whose pinyin starts with "b", flag
            // 1 gives the header "B". If that letter is not A–Z, sortLetters keeps whatever value
            // the bean already had.
            String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINA);

            // 正则表达式，判断首字母是否是字母
            if(flag == 0){
            	model.setSortLetters("热门 | hot");
            }else{
            	if(flag == 1 && sortString.matches("[A-Z]")){
                    model.setSortLetters(sortString.toUpperCase(Locale.CHINA));
            	}else if(flag == 2){
            		model.setSortLetters("美国");
            	}else if(flag == 3){
            		model.setSortLetters("国外 | foreign");
            	}else if(flag == 4){
            		model.setSortLetters("全国 | All Chinese cities");
            	}
            }
        }
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr){
    	// Builds a new list that holds references to the matching beans of mList, so checked flags
    	// stay shared.
    	JobAddressBeanList filterDateList = new JobAddressBeanList();
		filterDateList.setJobAddressBeans(new ArrayList<JobAddressBean>());

        if(filterStr != null && !"".equals(filterStr)){
           for (JobAddressBean model : mList.getJobAddressBeans()) {

                // Matching is case-insensitive and trims both sides, so the filter " LON" matches
                // the name "London".
                String name = model.getName().toLowerCase().trim();


                if(name.contains(filterStr.toLowerCase().trim())){
                	Logs.w("model.getName() = "+model.getName());
                	filterDateList.getJobAddressBeans().add(model);
                }
            }
            if(filterDateList != null){
            	
            	 adapter.updateListView(filterDateList);
            }
         
        }else{
        	 // An empty filter shows the full list again.
        	 adapter.updateListView(mList);
        }
    }
}
