/*
 * Lets the user pick up to a caller-given number of job types from a two-level list read from a
 * language-specific JSON file, and returns the chosen names and ids to the caller. onCreate picks
 * the file, then initViews reads the intent extras, rebuilds chips for ids chosen earlier and
 * calls loadData, which parses the JSON and attaches MyAdapter to the expandable list. Typing in
 * the search box swaps that list for a flat JobTypeAdapter list of matching entries. Clicks in
 * either list go through OnCheckBoxClick, and that method and the chip handlers keep the chip row,
 * the name and id strings, the counter and both adapters' check marks in step. The textOne view
 * sends the result back; the back button finishes without one.
 */
package com.veltelio.applicant.widget.jobtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位类型选择，返回所选的 JobTypeName 和 JobTypeId
 */
public class JobTypeActivity extends Activity implements
		JobTypeSideBar.OnTouchingChangedListener, View.OnClickListener {

	
	private LinearLayout backBtn;		//左上角返回按钮
	private TextView title;		//中间的标题
	private TextView textOne;		//右上角的完成按钮
	private String str_proftitle;
	
	private ExpandableListView mListView; // expandableListView
	private ListView listView; // 过滤的listView
	private TextView selectNumber;
	/**
	 * Selection limit as received in the intent, kept as text for the counter label; num holds its
	 * parsed value.
	 */
	private String SelectNum;

	private ClearEditText mClearEditText;
	private MyAdapter mAdapter;
	private CheckBox CheckBoxPositionType;
	private LinearLayout linearLayoutAddPositionTypeTxt;
	/**
	 * Names of the chosen job types, built with SplicingString add and remove and returned under
	 * JobTypeName.
	 */
	private String mHaveSelectPositionType = "";

	/**
	 * Comma-separated ids of the chosen job types; MyAdapter derives its check marks from this
	 * string, and it is returned under JobTypeId.
	 */
	private String mHaveSelectPositionTypeId = "";
	/**
	 * All entries parsed from the JSON file; the tree, the search results and updateCheckBox read
	 * these same bean objects, so an isChecked change made through one is seen by the others.
	 */
	private JobTypeBeanList mList = new JobTypeBeanList();

	private JobTypeAdapter adapter;
	private Context context;
	/**
	 * Maximum number of selections, parsed from SelectNum.
	 */
	private int num;
	/**
	 * Number of current selections, shown as count/limit and compared with num before any new
	 * check is allowed.
	 */
	private  int selectNumInt =0;
	public int getSelectNumInt() {
		return selectNumInt;
	}
	public void setSelectNumInt(int selectNumInt) {
		this.selectNumInt = selectNumInt;
	}

	/**
	 * Type-2 entries, one per expandable group, in file order.
	 */
	private List<JobTypeBean> parent = null;
    /**
     * Every group maps to the same shared list holding the children of all groups, so the adapter
     * filters it by parentId whenever it needs one group's children.
     */
    private Map<JobTypeBean,List<JobTypeBean>> map = null;
    /**
     * Type-1 entries, used only to label the first group of each category in getGroupView.
     */
    private List<JobTypeBean> gParent = null;
    /**
     * True when the last toggle came from the expandable list, false when it came from the search
     * list; OnCheckBoxClick uses it to pick which adapter to refresh.
     */
    private boolean flag = true;
    /**
     * Data file name chosen in onCreate and read by loadData.
     */
    private String fileName = "";
    
    private String json_data;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_type);
		context = this;
		// 根据系统语言选择本地数据文件
    	String sta = getResources().getConfiguration().locale.getLanguage();
    	// Any language other than Chinese falls back to the English file.
    	if("zh".equals(sta)){
    		fileName="zh_version_data.json";
    	}else{
    		fileName="en_version_data.json";
    	}
		// initViews must come after setContentView, since it looks up the layout's views.
		initViews();
    
	}

	/**
	 * Parses the job list, builds the groups and the shared child list, then installs MyAdapter
	 * and the click listeners of both lists. Runs inside initViews, after selectNumber and both
	 * list views have been found.
	 */
	private void loadData(){
		String json = WriteAndReadSdk.getJson(this,fileName);
		parent = new ArrayList<JobTypeBean>();
        gParent = new ArrayList<JobTypeBean>();
        map = new HashMap<JobTypeBean,List<JobTypeBean>>();
        List<JobTypeBean> list = new ArrayList<JobTypeBean>();
		if(json != null){
			try {
				JSONObject data = new JSONObject(json);
				JSONArray jobList = data.optJSONArray("jobList");
				// Only the jobList array is used; each of its elements becomes a JobTypeBean
				// through Gson.
				List<JobTypeBean> jobTypeBeans = GsonUtil.fromJson(jobList.toString(), new TypeToken<List<JobTypeBean>>(){}.getType());
				mList.setJobTypeBeans(jobTypeBeans);
				
				for (JobTypeBean modelParent : mList.getJobTypeBeans()) {//JobTypeBeanList ----本身是一个对象集合
				
					if(modelParent.getType()==1){
						gParent.add(modelParent);
					}
					
					// For each group its direct children are appended to one list; e.g. groups 10
					// and 11 with children 101 and 111 give the single list [101, 111] that both
					// groups point to.
					if(modelParent.getType()==2){
						parent.add(modelParent);
						for (JobTypeBean model : mList.getJobTypeBeans()) {
				        	if(modelParent.getId() == model.getParentId()){
				        		list.add(model);
				        	}
				        }
					}
					
		        }
				for (int i = 0; i < parent.size(); i++) {
					map.put(parent.get(i), list);
				}
				if (mHaveSelectPositionTypeId != null
						&& !"".equals(mHaveSelectPositionTypeId)) {
					// Java's split drops trailing empty strings, so the added comma does not
					// change the count: "12,30" becomes "12,30," and splits into 2 ids.
					String[] idToTexArray = (mHaveSelectPositionTypeId+",").split(",");
					int numbers = idToTexArray.length;
					selectNumInt = numbers;
					selectNumber.setText(getResources().getString(R.string.selected_position)
							+ numbers 
							+ "/" + SelectNum);
					// The adapter gets the earlier ids so that its first binding checks their
					// rows.
					mAdapter = new MyAdapter(mHaveSelectPositionTypeId);
				} else {
					mAdapter = new MyAdapter("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});
		
		// Search-result clicks: the bean's isChecked flag holds the state, and a new check is
		// refused with a toast once the count has reached num.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox cb = (CheckBox) LayoutInflater.from(JobTypeActivity.this).inflate(R.layout.address_item, null).findViewById(R.id.address_title_check);
				Boolean hasSelect = cb.isChecked();
				Object dateStr = listView.getItemAtPosition(position);
				if (dateStr != null)
				{
					JobTypeBean model = (JobTypeBean) dateStr;
					int select = getSelectNumInt();
					
					if (model.getIsChecked() == true) {
						cb.setChecked(false);
						model.setIsChecked(false);
						// flag false sends OnCheckBoxClick's refresh to the search adapter.
						flag = false;
						OnCheckBoxClick(model,model.getIsChecked());
					}else if(model.getIsChecked() == false && select >= num ){
						cb.setChecked(false);
						model.setIsChecked(false);
						Toast.makeText(JobTypeActivity.this, getResources().getString(R.string.noChoose), Toast.LENGTH_SHORT).show();
					}else{
						cb.setChecked(true);
						model.setIsChecked(true);
						flag = false;
						OnCheckBoxClick(model,model.getIsChecked());
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		// Tree child clicks follow the same toggle rules as search clicks, with flag true so the
		// tree adapter is refreshed.
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			   boolean isPlaying = false; 
				@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				CheckBox checkBox = (CheckBox) v.findViewById(R.id.title_check);
				// Flat position of the child: onGroupExpanded keeps one group open, so all groups
				// above are collapsed; e.g. child 0 of group 2 is at 2 + 0 + 1 = 3, after group
				// rows 0, 1 and 2.
				Object dateStr = mListView.getItemAtPosition(Math
						.abs(groupPosition)
						+ childPosition + 1);
				int select = getSelectNumInt();
				JobTypeBean model = (JobTypeBean) dateStr;
				if (model.getIsChecked() == true) {
					checkBox.setChecked(false);
					model.setIsChecked(false);
					flag = true;
					OnCheckBoxClick(model,model.getIsChecked());
				}else if(model.getIsChecked() == false && select >= num ){
					checkBox.setChecked(false);
					model.setIsChecked(false);
					Toast.makeText(JobTypeActivity.this, getResources().getString(R.string.noChoose), Toast.LENGTH_SHORT).show();
				}else{
					checkBox.setChecked(true);
					model.setIsChecked(true);
					flag = true;
					OnCheckBoxClick(model,model.getIsChecked());
				}
				
				// Returning true marks the click as handled.
				return true;
			}
				
    	});
		
	}
	

	
	private void initViews() {
		Intent intent = getIntent();
		str_proftitle =  intent.getStringExtra("str_proftitle");
		SelectNum =  intent.getStringExtra("SelectNum");
		// A missing or non-numeric SelectNum extra makes parseInt throw here.
		num = Integer.parseInt(SelectNum);
		mHaveSelectPositionTypeId = intent.getStringExtra("ids");
		// Names for the ids passed in, so that returning without changes gives back both strings.
		mHaveSelectPositionType = WriteAndReadSdk.getStrJobType(
				 mHaveSelectPositionTypeId, this);
		textOne = (TextView) findViewById(R.id.textOne);
	    textOne.setOnClickListener(this);
	    title = (TextView) findViewById(R.id.title);
	    title.setText(""+str_proftitle);
	    backBtn = (LinearLayout) findViewById(R.id.backBtn);
	    backBtn.setOnClickListener(this);
	    selectNumber = (TextView) findViewById(R.id.job_type_select_number);
		// ExpandableListView
		mListView = (ExpandableListView) findViewById(R.id.job_type_list);
		//用来隐藏图标
		mListView.setGroupIndicator(null);
		//过滤listView
		listView = (ListView) findViewById(R.id.job_type_listview);
		mClearEditText = (ClearEditText) findViewById(R.id.job_type_filter_edit);
		
		selectNumber
				.setText(getResources().getString(R.string.selected_completed)
						+ SelectNum);
		//选择职位
		// CheckBox
		CheckBoxPositionType = (CheckBox) findViewById(R.id.CheckBoxPositionType);
		// 显示选择之后的职位
		linearLayoutAddPositionTypeTxt = (LinearLayout) findViewById(R.id.linearLayoutAddPositionTypeTxt);

		// The toggle only shows or hides the chip row and switches its label.
		CheckBoxPositionType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {// 展开
					CheckBoxPositionType.setText(getResources().getString(
							R.string.selected_close));
					linearLayoutAddPositionTypeTxt.setVisibility(View.VISIBLE);
				} else {// 收缩
					CheckBoxPositionType
							.setText(getResources().getString(
									R.string.selected_open));
					linearLayoutAddPositionTypeTxt.setVisibility(View.GONE);
				}

			}
		});

		

		// Rebuilds one removable chip per id chosen earlier.
		if (mHaveSelectPositionTypeId != null
				&& mHaveSelectPositionTypeId.length() > 0) {
			
			CheckBoxPositionType.setChecked(true);
			CheckBoxPositionType.setText(getResources().getString(
					R.string.selected_close));
			linearLayoutAddPositionTypeTxt.setVisibility(View.VISIBLE);
			// Here the count comes from a plain split, e.g. "4,9" gives 2.
			String[] idToTexArray = mHaveSelectPositionTypeId.split(",");
			selectNumber.setText(idToTexArray.length + "/"
					+ SelectNum + "");
			selectNumInt = idToTexArray.length ;
			for (int i = 0; i < idToTexArray.length; i++) {
				// No more chips than the limit are built, even if more ids were passed in.
				if (linearLayoutAddPositionTypeTxt.getChildCount() < num) {
					final TextView textViewPositionTypeSelected = new TextView(this);
					textViewPositionTypeSelected.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
					textViewPositionTypeSelected.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					textViewPositionTypeSelected.setTextColor(getResources()
							.getColor(R.color.F1));
					textViewPositionTypeSelected
							.setBackgroundResource(R.drawable.adderss_selected_bg);
					// The chip's view id is the job type id, which is how OnCheckBoxClick finds
					// the chip to remove when its row is unchecked.
					textViewPositionTypeSelected.setId(Integer
							.parseInt(idToTexArray[i]));
					textViewPositionTypeSelected
							.setText(WriteAndReadSdk.getStrJobType(
									idToTexArray[i], this));
					textViewPositionTypeSelected.setPadding(20, 5, 20, 5);
					linearLayoutAddPositionTypeTxt
							.addView(textViewPositionTypeSelected);
					textViewPositionTypeSelected
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Clicking a chip drops that selection: the view, its name,
									// its id and one from the counter.
									linearLayoutAddPositionTypeTxt
											.removeView(v);
									mHaveSelectPositionType = SplicingString
											.remove(mHaveSelectPositionType,
													textViewPositionTypeSelected
															.getText()
															.toString());
									mHaveSelectPositionTypeId = SplicingString
											.remove(mHaveSelectPositionTypeId,
													textViewPositionTypeSelected
															.getId() + "");
									selectNumInt = selectNumInt - 1;
									selectNumber
											.setText(getResources()
													.getString(
															R.string.selected_position)
													+ selectNumInt
													+ "/"
													+ SelectNum);
									// Refreshing MyAdapter with the shortened id string clears the
									// removed row's check mark on its next binding.
									mAdapter.updateCheckBox(mHaveSelectPositionTypeId);
								}
							});
				}
			}
		} else {
			CheckBoxPositionType.setText(getResources().getString(
					R.string.selected_open));
			linearLayoutAddPositionTypeTxt.setVisibility(View.GONE);
		}
		setViewListener();
		
		// Called on the main thread during onCreate, so runOnUiThread runs loadData at once,
		// before onCreate returns; the chip handlers above use mAdapter, which loadData assigns.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				loadData();
			}
		});
	}

	
	private void setViewListener() {
		// Each text change re-runs the search over all entries.
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// textOne returns the selection; backBtn closes without setting a result.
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
	 * 返回所选的职位类型
	 * 
	 */
	private void getData() {
		// The result code is 200 and the bundle sits under the "type" extra with keys JobTypeName
		// and JobTypeId, which the caller must read with those keys.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putString("JobTypeName", mHaveSelectPositionType);//名称
		bundle.putString("JobTypeId", mHaveSelectPositionTypeId);//id
		
		intent.putExtra("type", bundle);
		setResult(200, intent);
		finish();
		
	}

	
	/**
	 * Applies a check or uncheck made in either list to the shared selection state. A check adds a
	 * chip whose view id is the bean id, appends name and id and raises the counter; an uncheck
	 * finds the chip by that id and reverses each step. A bean with a null or empty name is never
	 * added.
	 */
	public void OnCheckBoxClick(final JobTypeBean jobTypeBean,
			Boolean isChecked) {

		if (isChecked) {
			if (jobTypeBean.getJobTypeName() != null
					&& !"".equals(jobTypeBean.getJobTypeName())) {
				// Refuses the add once the count has reached the limit, e.g. 3 of 3.
				if (selectNumInt >= num) {
					CustomToast.newToastShort(context, R.string.reach_the_limit);
				} else {
					// The chip row is also capped at num children.
					if (linearLayoutAddPositionTypeTxt.getChildCount() < num) {
						TextView textViewPositionTypeSelected = new TextView(
								this);
						textViewPositionTypeSelected
								.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						textViewPositionTypeSelected.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
						textViewPositionTypeSelected.setTextColor(getResources()
								.getColor(R.color.F1));
						textViewPositionTypeSelected
								.setBackgroundResource(R.drawable.adderss_selected_bg);
						textViewPositionTypeSelected.setText(jobTypeBean
								.getJobTypeName());
						textViewPositionTypeSelected.setPadding(20, 5, 20, 5);
						textViewPositionTypeSelected.setId(jobTypeBean.getId());
						linearLayoutAddPositionTypeTxt
								.addView(textViewPositionTypeSelected);
						mHaveSelectPositionType = SplicingString.add(
								mHaveSelectPositionType,
								jobTypeBean.getJobTypeName());
						mHaveSelectPositionTypeId = SplicingString.add(
								mHaveSelectPositionTypeId,
								jobTypeBean.getId() + "");
						selectNumInt = selectNumInt + 1;
						selectNumber.setText(getResources().getString(
								R.string.selected_position)
								+ selectNumInt + "/" + SelectNum);
						// Refresh the list the click came from, so its check marks follow the new
						// id string.
						if(flag == true) {
							mAdapter.updateCheckBox(mHaveSelectPositionTypeId);
						}else {
							adapter.updateCheckBox(mHaveSelectPositionTypeId);
						}

						// Clicking the chip undoes this selection: it clears the bean's flag,
						// removes its name and id, lowers the counter and refreshes the tree
						// adapter, plus the search adapter when the last toggle came from the
						// search list.
						textViewPositionTypeSelected
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										linearLayoutAddPositionTypeTxt
												.removeView(v);
										jobTypeBean.setIsChecked(false);
										mHaveSelectPositionType = SplicingString
												.remove(mHaveSelectPositionType,
														jobTypeBean
																.getJobTypeName());
										mHaveSelectPositionTypeId = SplicingString
												.remove(mHaveSelectPositionTypeId,
														jobTypeBean.getId()
																+ "");
										selectNumInt = selectNumInt - 1;
										selectNumber
												.setText(getResources()
														.getString(
																R.string.selected_position)
														+ selectNumInt
														+ "/"
														+ SelectNum);
										if(flag == true) {
											mAdapter.updateCheckBox(mHaveSelectPositionTypeId);
										}else {
											mAdapter.updateCheckBox(mHaveSelectPositionTypeId);
											adapter.updateCheckBox(mHaveSelectPositionTypeId);
										}
									}
								});
					}
				}
			}
			
		} else {
			// Look for the chip whose view id equals the bean id, set when the chip was built.
			if (linearLayoutAddPositionTypeTxt.getChildCount() > 0) {
				for (int i = 0; i < linearLayoutAddPositionTypeTxt
						.getChildCount(); i++) {
					View view = linearLayoutAddPositionTypeTxt.getChildAt(i);
					if (view.getId() == jobTypeBean.getId()) {
						linearLayoutAddPositionTypeTxt.removeViewAt(i);
						
						mHaveSelectPositionType = SplicingString.remove(
								mHaveSelectPositionType,
								jobTypeBean.getJobTypeName());
						mHaveSelectPositionTypeId = SplicingString.remove(
								mHaveSelectPositionTypeId, jobTypeBean.getId()
										+ "");
						selectNumInt = selectNumInt - 1;
						selectNumber.setText(getResources().getString(
								R.string.selected_position)
								+ selectNumInt + "/" + SelectNum);
						if(flag == true) {
							mAdapter.updateCheckBox(mHaveSelectPositionTypeId);
						}else {
							mAdapter.updateCheckBox(mHaveSelectPositionTypeId);
							adapter.updateCheckBox(mHaveSelectPositionTypeId);
						}
					}
				}
			}

		}

	}
	

	
	@Override
	public void onTouchingChanged(int id) {
		// The side bar passes an id; the first group whose own id or parent id equals it is
		// scrolled to the top of the list.
		int position = getGroupForSection(id);
		// -1 means no group has or sits under this id, and the list is not scrolled.
		if (position != -1) {
			mListView.setSelectionFromTop(mListView.getFlatListPosition(
					ExpandableListView.getPackedPositionForGroup(position)), 0);
			
		}
	}

	/**
	 * Linear scan over the groups in order; the first match wins, so a category id leads to its
	 * first group.
	 */
	private int getGroupForSection(int section) {
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i).getId() == section || parent.get(i).getParentId() == section) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the index of the entry with this id in the full parsed list, or -1 when none has it.
	 */
	public int getPositionForSection(int section) { // 返回当前Id所在位置
		for (int i = 0; i < mList.size(); i++) {
			int sortStr = mList.getJobTypeBeans().get(i).getId();
			if (sortStr == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds a list in which each root entry (parentId 0) is followed by its direct children, in
	 * input order; entries whose parent is not a root are left out.
	 */
	public JobTypeBeanList jobTypeBeanListSort(JobTypeBeanList list) {
		JobTypeBeanList listSort = new JobTypeBeanList();
		listSort.setJobTypeBeans(new ArrayList<JobTypeBean>());
		for (JobTypeBean modelParent : list.getJobTypeBeans()) {
			if (modelParent.getParentId() == 0) {
				listSort.getJobTypeBeans().add(modelParent);
				for (JobTypeBean model : list.getJobTypeBeans()) {
					if (modelParent.getId() == model.getParentId()) {				
						listSort.getJobTypeBeans().add(model);
					}
				}
			}
		}
		return listSort;
	}
	
	
	/**
	 * Case-insensitive substring search over type-3 entries only; a non-empty result list replaces
	 * the tree with a new JobTypeAdapter list.
	 */
	private void filterData(String filterStr) {

		JobTypeBeanList filterDateList = new JobTypeBeanList();
		filterDateList.setJobTypeBeans(new ArrayList<JobTypeBean>());

		// Empty text goes straight back to the tree.
		if (filterStr != null && !"".equals(filterStr)) {
			for (JobTypeBean model : mList.getJobTypeBeans()) {
				if (model.getType() == 3
						&& model.getJobTypeName().toLowerCase().trim()
								.contains(filterStr.toLowerCase().trim())) {
					filterDateList.getJobTypeBeans().add(model);
				}
			}
			
			// Text that is only spaces counts as empty here, so the tree stays shown even though
			// the trimmed filter, being empty, matched every type-3 entry.
			String clearEdit = mClearEditText.getText().toString().trim();
			if ("".equals(clearEdit)) {
				mListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			// A fresh JobTypeAdapter is built on each change with the current ids and limit, and
			// becomes the adapter OnCheckBoxClick refreshes when flag is false.
			if (filterDateList != null && !"".equals(clearEdit)) {
				adapter = new JobTypeAdapter(this, filterDateList, num,
						mHaveSelectPositionTypeId);
				mListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(adapter);
			}

		} else {
			// Back to the tree, refreshed so changes made in the search list appear.
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}	
	
	/**
	 * Expandable adapter over the type-2 groups; check marks are recomputed from str_id each time
	 * a child row is bound.
	 */
	class MyAdapter extends BaseExpandableListAdapter{
		private String str_id = "";
        
        
        public MyAdapter(String ids){
		 this.str_id = ids;
        }
        
		/**
		 * Clears every bean's flag and stores the new id string; the following
		 * notifyDataSetChanged rebinds the visible rows, and getChildView sets the flag again only
		 * for ids still in the string.
		 */
		public void updateCheckBox(String ids) {
			str_id = ids;
			for (int i = 0; i < mList.size(); i++) {
				JobTypeBean model = mList.getItem(i);
				model.setIsChecked(false);
			}
			notifyDataSetChanged();
		}
		/**
		 * Collapses every other group once one expands, so one group stays open; the flat-position
		 * arithmetic in the child click and in getChildView depends on this.
		 */
		@Override
		public void onGroupExpanded(int groupPosition) {
		      for(int i = 0; i < mAdapter.getGroupCount(); i++) {
		       if(groupPosition != i && mListView.isGroupExpanded(groupPosition))
		       {
		    	   mListView.collapseGroup(i);   
		       }
		      }
	    }
		@Override
		public int getChildrenCount(int groupPosition) {
			JobTypeBean key = parent.get(groupPosition);
	        List<JobTypeBean> list = new ArrayList<JobTypeBean>();
	        // Groups whose parentId is 0 report no children.
	        if(key.getParentId() != 0){
	        	for (JobTypeBean l : map.get(key)) {
	        		if(key.getId() == l.getParentId()){
	        			list.add(l);
		        	}
				}	
	        }        
			return list.size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			JobTypeBean key = parent.get(groupPosition);
	        List<JobTypeBean> list2 = new ArrayList<JobTypeBean>();
	        if(key.getParentId() != 0){
	        	for (JobTypeBean l : map.get(key)) {
	        		if(key.getId() == l.getParentId()){
	        			list2.add(l);
		        	}
				}
	        }
	        return list2.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// The child's label comes from filtering the shared list by this group's id.
			JobTypeBean key = JobTypeActivity.this.parent.get(groupPosition);
	        List<JobTypeBean> list3 = new ArrayList<JobTypeBean>();
	        	for (JobTypeBean l : map.get(key)) {
	        		if(key.getId() == l.getParentId()){
	        			list3.add(l);
		        	}
				}
	        final String info = list3.get(childPosition).getJobTypeName();
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_jobtype_child, null);
			}
			convertView.setBackgroundResource(R.drawable.listview_item_selector);
			TextView tv = (TextView) convertView.findViewById(R.id.title);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.title_check);
			
			// The bean whose flag is read and set comes from the same flat-position formula as the
			// child click, group + child + 1.
			Object dateStr = mListView.getItemAtPosition(Math
					.abs(groupPosition)
					+ childPosition + 1);
			JobTypeBean model = (JobTypeBean) dateStr;
			
			if (str_id != null && !str_id.equals("")) {
				String[] id_array = str_id.split(",");				
				for (int i = 0; i < id_array.length; i++) {				
					// Tokens that are empty or not all digits are skipped before parseInt; e.g. in
					// "5,,8" only 5 and 8 are compared.
					Pattern pattern = Pattern.compile("[0-9]*");
					if(!"".equals(id_array[i]) && pattern.matcher(id_array[i]).matches()){   
						int jobTpyeId = Integer.parseInt(id_array[i]);
						if(model.getId() == jobTpyeId){
							model.setIsChecked(true);
						}
			       }
				}
			}
			// The box mirrors the bean's flag, which updateCheckBox cleared and the loop above set
			// again for listed ids.
			checkBox.setChecked(model.getIsChecked());
			
			tv.setText(info);
			
			return convertView;
		}

		@Override
		public int getGroupCount() {
			return parent.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_jobtype_parent, null);
			}
			convertView.setBackgroundResource(R.drawable.listview_item_selector);
			ImageView ivP = (ImageView) convertView.findViewById(R.id.iv_jobtype_p);
			if (isExpanded) {
				ivP.setBackgroundResource(R.drawable.arrow_down);
			} else {
				ivP.setBackgroundResource(R.drawable.icon_arrow_right);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.title2);
			TextView tv3 = (TextView) convertView.findViewById(R.id.title3);
			TextView tvLine = (TextView) convertView.findViewById(R.id.tv_line);
			// Category header: a type-2 group shows the name of the type-1 entry it belongs to,
			// hidden when the group above has the same parent, so the header appears once per run
			// of adjacent groups sharing a category, e.g. above A only for groups A, B, C.
			if(JobTypeActivity.this.parent.get(groupPosition).getType()==2){
				 for (int i=0;i<gParent.size();i++){
					 if(JobTypeActivity.this.parent.get(groupPosition).getParentId() ==gParent.get(i).getId()){
						 tv3.setText(gParent.get(i).getJobTypeName());
						 tv3.setVisibility(View.VISIBLE);
						 tvLine.setVisibility(View.VISIBLE);
						if(groupPosition>0 && (JobTypeActivity.this.parent.get(groupPosition-1).getParentId() ==gParent.get(i).getId())){
							tv3.setVisibility(View.GONE);
							tvLine.setVisibility(View.GONE);
						}
					 }
				 }
				tv.setText(JobTypeActivity.this.parent.get(groupPosition).getJobTypeName());
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true; 
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}


}
