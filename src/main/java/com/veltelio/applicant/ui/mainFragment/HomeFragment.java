/*
 * Drives the applicant home screen. It inflates the layout and routes every tappable view through
 * one onClick switch. It also runs an advert pager that advances on its own and fills four
 * pending-task counters and a level number from a server response. Job type, profession type and
 * address are picked in activities started for result, and onActivityResult stores the returned
 * names and ids for the search buttons to pass on. The advert loop depends on HomeHandler
 * rescheduling itself and on onPageSelected mapping the two padding pages back onto real ones.
 * Pending counts are fetched on view creation, on unhide, after result code 1 and on mainCallBack,
 * and each reply arrives as message 3 on handler_data.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.AdvViewPager;
import com.veltelio.applicant.dbModel.AdvInfo;
import com.veltelio.applicant.dbModel.CrPosition;
import com.veltelio.applicant.ui.IMainCallBack;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.homeActivity.MagnifierJobListActivity;
import com.veltelio.applicant.ui.homeActivity.SearchSeniorActivity;
import com.veltelio.applicant.ui.homeActivity.SearchSeniorRecordActivity;
import com.veltelio.applicant.ui.homeActivity.UserLevelActivity;
import com.veltelio.applicant.ui.usercenter.SuggestionActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterStoreActivity;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.GlobalStates;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BadgeView;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.jobaddress.JobAddressActivity;
import com.veltelio.applicant.widget.jobtype.JobTypeActivity;
import com.veltelio.applicant.widget.professiontype.ProfessionTypeActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both handlers are inner classes created with the default Handler constructor, so they run on the
 * thread that builds the fragment and can touch its views directly.
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends Fragment implements OnPageChangeListener,
		OnClickListener,IMainCallBack {

	public static String LOCATION_BCR = "location_bcr";

	private View view;
	private ViewPager mAdvVP;

	private List<View> advViewList;

	private HomeHandler handler;
	private List<AdvInfo> advInfoList = new ArrayList<AdvInfo>();
	private ImageLoader imageLoader;
	private DisplayImageOptions opts;
	/**
	 * Pager index the next auto-scroll tick moves to. Real adverts occupy indices 1 to
	 * advInfoList.size(), so it starts at 1, the first real page.
	 */
	private int mCurrentItem = 1 ;// 当前已经滚动到的位置
	private TextView mSearchCondationBtn;
	private TextView btn_SeachRecord;
	private Button btn_MoreSearchContim;
	private TextView mJobAddress;
	private TextView mCity;


	private LinearLayout mJobLL;
	private LinearLayout mJobAddressLL;
	private LinearLayout mProLL;
	private LinearLayout mLocationLL;
	private LinearLayout mNoticeWaitResumeLL,mNoticeWaitEvaluate,mNoticeInterviewLL,mNoticeWorkLL;
	private EditText mInputKey;
	private TextView mProTypeTxt;
	private TextView mJobTypeTxt;
	private LinearLayout home_positonCofidr;
	private TextView waitSendNum;//待投递
	private TextView interviewNum;//待面试
	private TextView waitEvalNum;//待评价
	private TextView offerNum;//待入职
	private TextView hrLevelNum;
	private LinearLayout hrLevel;

	private NoticeListener noticeListener;

	private BadgeView badgeWaitResume;
	private BadgeView badgeWaitEva;
	private BadgeView badgeInterview;
	private BadgeView badgeWprk;
	private BadgeView badgeSchedule;



	private LinearLayout home_tab_1;
	private LinearLayout home_tab_2;
	private LinearLayout home_tab_3;
	private LinearLayout home_tab_4;
	private LinearLayout home_tab_5;
	private LinearLayout home_tab_6;
	private LinearLayout home_research;


	/**
	 * The intent and bundle fields are reused across clicks, and onClick assigns a fresh Bundle
	 * before most launches so extras from an earlier picker are not carried over.
	 */
	private CrPosition crPosition = new CrPosition();
	private Intent intent = new Intent();
	private Bundle bundle = new Bundle() ;
	//条件带到输入条件界面
	private String mSelectProType;
	/**
	 * Ids returned by the pickers. They are sent back as "ids" when a picker is reopened and as
	 * search parameters by both search buttons.
	 */
	private String mSelectProTypeId;
	private String mSelectJobType;
	private String mSelectJobTypeId;
	private String mSelectAddress;
	private String mSelectAddressId;
	private String mCurrentCityTxt;
	private FragmentActivity context;

	 String wait;//待投递
	 String interview;//待评价,面试
	 String offer;//待入职
	 String eval;//待面试
	 /**
	  * Replaced with a new empty map before each pending-count request, so each request is sent
	  * with no extra parameters.
	  */
	 private Map<String, String> map = new HashMap<String, String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps below run in a fixed order. InitViews must fill the view fields before
		// listeners and badges use them, and initViewPager creates the handler that onDestroyView
		// later clears.
		view = inflater.inflate(R.layout.home_fragment, null);
		context = getActivity();
		((MainActivity)getActivity()).setMainCallback(this);
		InitViews();
		setViewListener();
		setNotice();
		initViewPager();
		LoadToDo();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Drops the pending auto-scroll message so the two-second loop stops once the pager view
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}


	private void LoadToDo() {
		//获取待投递
		if(GlobalApplication.getInstance().autoLogin()){
			map = new HashMap<String, String>();
			// The reply is delivered to handler_data with what = 3, which is the only case that
			// handler processes.
			HttpHelper.getInstance().getData("http://api.example/compass/user/MyPending?", getActivity(),handler_data,3,false, map);
		}

	}

	private void InitViews() {
		//等级
		hrLevel = (LinearLayout) view.findViewById(R.id.hrLevel);
		hrLevelNum = (TextView) view.findViewById(R.id.hrLevelNum);
		mAdvVP = (ViewPager) view.findViewById(R.id.adv_viewpager);
		mSearchCondationBtn = (TextView) view
				.findViewById(R.id.search_position_btn);
		mJobAddress = (TextView) view.findViewById(R.id.address_type_TV);
		mInputKey = (EditText) view.findViewById(R.id.home_title_key);
		mInputKey.setFocusable(true);
		mProTypeTxt = (TextView) view
				.findViewById(R.id.profession_type_TV);
		mProLL = (LinearLayout) view.findViewById(R.id.profession_type_ll);
		mJobTypeTxt = (TextView) view.findViewById(R.id.job_type_TextView);
		mJobLL = (LinearLayout) view.findViewById(R.id.job_type_ll);
		mJobAddressLL = (LinearLayout) view.findViewById(R.id.job_address_ll);
		mLocationLL = (LinearLayout)view.findViewById(R.id.location_ll);
		mNoticeWaitResumeLL = (LinearLayout) view.findViewById(R.id.waitresume_notice);
		mNoticeWaitEvaluate = (LinearLayout) view.findViewById(R.id.waitevaluate_notice);
		mNoticeInterviewLL = (LinearLayout) view.findViewById(R.id.interview_notice);
		mNoticeWorkLL = (LinearLayout) view.findViewById(R.id.work_notice);

		home_tab_1 = (LinearLayout) view.findViewById(R.id.home_tab_1);
		home_tab_2 = (LinearLayout) view.findViewById(R.id.home_tab_2);
		home_tab_3 = (LinearLayout) view.findViewById(R.id.home_tab_3);
		home_tab_4 = (LinearLayout) view.findViewById(R.id.home_tab_4);
		home_tab_5 = (LinearLayout) view.findViewById(R.id.home_tab_5);
		home_tab_6 = (LinearLayout) view.findViewById(R.id.home_tab_6);
		home_research = (LinearLayout) view.findViewById(R.id.home_research);
		home_positonCofidr = (LinearLayout) view.findViewById(R.id.home_positonCofidr);
		home_positonCofidr.setOnClickListener(this);
		btn_MoreSearchContim = (Button) view.findViewById(R.id.btn_MoreSearchContim);
		btn_MoreSearchContim.setOnClickListener(this);
		btn_SeachRecord = (TextView) view.findViewById(R.id.btn_SeachRecord);
		btn_SeachRecord.setOnClickListener(this);


		//待办信息
		waitSendNum = (TextView) view.findViewById(R.id.waitSendNum);
		interviewNum = (TextView) view.findViewById(R.id.interviewNum);
		waitEvalNum = (TextView) view.findViewById(R.id.waitEvalNum);
		offerNum = (TextView) view.findViewById(R.id.offerNum);

	}

	private void setViewListener() {
		mSearchCondationBtn.setOnClickListener(this);
		mProLL.setOnClickListener(this);
		mJobLL.setOnClickListener(this);
		mJobAddressLL.setOnClickListener(this);
		mLocationLL.setOnClickListener(this);
		mNoticeWaitResumeLL.setOnClickListener(this);
		mNoticeWaitEvaluate.setOnClickListener(this);
		mNoticeInterviewLL.setOnClickListener(this);
		mNoticeWorkLL.setOnClickListener(this);

		home_tab_1.setOnClickListener(this);
		home_tab_2.setOnClickListener(this);
		home_tab_3.setOnClickListener(this);
		home_tab_4.setOnClickListener(this);
		home_tab_5.setOnClickListener(this);
		home_tab_6.setOnClickListener(this);
		home_research.setOnClickListener(this);
		hrLevel.setOnClickListener(this);
	}

	//提醒设定
	private void setNotice(){
		//待投递
		badgeWaitResume = new BadgeView(getActivity(), mNoticeWaitResumeLL);
		badgeWaitResume.setGravity(Gravity.CENTER);
		// Each badge is attached to its notice layout and shows its string only when that string
		// is non-null and non-empty. Otherwise the badge is hidden.
		if(wait!=null && !"".equals(wait)) {
			badgeWaitResume.setText(wait);
			badgeWaitResume.show();
		} else {
			badgeWaitResume.hide();
		}

		//待评价
		badgeWaitEva = new BadgeView(getActivity(), mNoticeWaitEvaluate);
		badgeWaitEva.setGravity(Gravity.CENTER);
		if(interview!=null && !"".equals(interview)) {
			badgeWaitEva.setText(interview);
			badgeWaitEva.show();

		} else {
			badgeWaitEva.hide();
		}
		//待面试
		badgeInterview = new BadgeView(getActivity(), mNoticeInterviewLL);
		badgeInterview.setGravity(Gravity.CENTER);
		if(eval!=null && !"".equals(eval)) {
			badgeInterview.setText(eval);
			badgeInterview.show();

		} else {
			badgeInterview.hide();
		}
		//待入职
		badgeWprk = new BadgeView(getActivity(), mNoticeWorkLL);
		badgeWprk.setGravity(Gravity.CENTER);
		if(offer!=null && !"".equals(offer)) {
			badgeWprk.setText(offer);
			badgeWprk.show();

		} else {
			badgeWprk.hide();
		}
	}

	//  重新显示时更新一下待处理
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes the counts only when the fragment becomes visible again, not when it is
		// hidden.
		if(!hidden){
			if(GlobalApplication.getInstance().autoLogin()){
				map = new HashMap<String, String>();
				HttpHelper.getInstance().getData("http://api.example/compass/user/MyPending?", getActivity(),handler_data,3,false, map);
			}
		}
	}



	private void initViewPager() {
		handler = new HomeHandler();
		// Schedules the first auto-scroll tick two seconds after the pager is built.
		handler.sleep(2000);
		initImageLoader();
		getAdvImages();

		advViewList = new ArrayList<View>();
		// Two extra pages wrap the real adverts, one before and one after. With the two demo
		// adverts this makes four pages: indices 1 and 2 are real, and 0 and 3 are padding.
		int length = advInfoList.size() + 2 ;
		for(int i=0;i<length;i++){
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.FIT_XY);
			advViewList.add(imageView);
		}
		mAdvVP.setAdapter(new AdvViewPager(advViewList, imageLoader, opts,advInfoList));
		// Starts on index 1 so the first visible page is the first real advert rather than the
		// leading padding page.
		mAdvVP.setCurrentItem(1);
		mAdvVP.setOnPageChangeListener(this);
	}

	private void getAdvImages() {
		
		//本地演示数据
		AdvInfo advOne = new AdvInfo();
		advOne.setAdvSrc("http://g.hiphotos.baidu.com/image/pic/item/bd3eb13533fa828b3010b07bff1f4134970a5a72.jpg");
		AdvInfo advTwo = new AdvInfo();
		advTwo.setAdvSrc("http://img0.bdstatic.com/img/image/fushi/tiaowen.jpg");
		// Cleared before adding so a recreated view still holds exactly two entries and the page
		// count stays at size + 2.
		advInfoList.clear();
		advInfoList.add(advOne);
		advInfoList.add(advTwo);
	}

	/**
	 * 初始化ImageLoader
	 */
	@SuppressWarnings("deprecation")
	private void initImageLoader() {

		ImageLoaderConfiguration loaderConfigurationconfig = new ImageLoaderConfiguration.Builder(getActivity())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		// Configures the shared ImageLoader singleton each time the view is built. LIFO ordering
		// loads the most recently requested image first, and MD5 names keep disk cache files
		// unique per URL.
		ImageLoader.getInstance().init(loaderConfigurationconfig);

		imageLoader = ImageLoader.getInstance();
		// Shows the launcher icon while an image loads, caches images in memory and on disk, and
		// stretches them to the view size.
		opts = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)   //加载图片时的图片
				.cacheOnDisc()     //打开sd卡缓存
				.cacheInMemory()  //打开内存卡缓存
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)  //设置图片显示大小
				.build();

    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Padding pages map back onto real ones. With two adverts, selecting page 0 gives index 2
		// (the last real page) and page 3 gives index 1 (the first). Any other page keeps its own
		// index.
		int index = position;
		//如果是第一个，则mCurrentItem设置为最后一个
		if(position==0){
			index = advInfoList.size();   
		}
		//如果是最后一个，则mCurrentItem设置为第一个
		else if(position == (advInfoList.size() + 1)){
			index = 1;
		}
		// Both branches end with mCurrentItem equal to index, so the next auto-scroll tick
		// continues from the page that is actually shown.
		if(position!=index){
			mCurrentItem = index;
		}else{
			mCurrentItem = position;
		}
		//更换viewPager当前的item为currentItem（里面完成了无动画效果的循环显示）
		mAdvVP.setCurrentItem(mCurrentItem, false);
		
	}

	
	class HomeHandler extends Handler{ 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Moves to the stored index with animation, then schedules the next tick before
			// advancing the index.
			mAdvVP.setCurrentItem(mCurrentItem);
     	    handler.sleep(2000);
	        // Advances by one and wraps to 1 once the index reaches advViewList.size(). With four
	        // pages, values run 1, 2, 3, then 4 resets to 1. Whenever a padding page is reached,
	        // onPageSelected reassigns the index.
	        if (mCurrentItem >= advViewList.size()) {  
	        	mCurrentItem = 1;  
	        }else{
	        	mCurrentItem++;  
	        }
		}

		public void sleep(long delayMillis) {
            // Removing any queued message 0 first keeps at most one tick pending, so repeated
            // calls cannot speed up the rotation.
            this.removeMessages(0);   
            sendMessageDelayed(obtainMessage(0), delayMillis);   

        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
				// Result code 1 reloads the pending counts whatever the request code was. This
				// covers returning from the login screen started with request 0.
				if (1 == resultCode) {
					map = new HashMap<String, String>();
					HttpHelper.getInstance().getData("http://api.example/compass/user/MyPending?", getActivity(),handler_data,3,false, map);
				}
				// Picker results are only read when the returned code equals the request code: 100
				// for profession type, 200 for job type and 300 for address.
				if(requestCode != 0 && resultCode != 0 && requestCode == resultCode){
					if(requestCode == 100){
						if(data != null){

							// Profession and job type pickers return their values under the "type"
							// bundle, and the address picker uses "address".
							Bundle bundle = data.getBundleExtra("type");
							
							mSelectProType = bundle.getString("PROFESSIONTYPENAME");
							mSelectProTypeId = bundle.getString("professionTypeId");
							mProTypeTxt.setText(mSelectProType);
						}
					}else if(requestCode == 200){
						if(data != null){
							Bundle bundle = data.getBundleExtra("type");
							
							mSelectJobType = bundle.getString("JobTypeName");
							mSelectJobTypeId = bundle.getString("JobTypeId");
							mJobTypeTxt.setText(mSelectJobType);
						}
					}else if(requestCode == 300){
						if(data != null){
							Bundle bundle = data.getBundleExtra("address");
							
							mSelectAddress = bundle.getString("JobAddressName");
							mSelectAddressId= bundle.getString("JobAddressId");
							mJobAddress.setText(mSelectAddress);
						}
					}
				}
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.job_type_ll:
			Logs.i("what is up");
			intent.setClass(getActivity(), JobTypeActivity.class);
			bundle = new Bundle();
			
			// Each picker receives a title, a SelectNum of "5" and the currently selected ids, so
			// it can show the existing selection.
			String str_typeftitle = getString(R.string.search_position);
			
			bundle.putString("str_proftitle", str_typeftitle);
			bundle.putString("SelectNum", "5");
			bundle.putString("ids", mSelectJobTypeId);
			intent.putExtras(bundle);
			// Request code 200 is matched in onActivityResult, which reads JobTypeName and
			// JobTypeId.
			startActivityForResult(intent, 200);
			break;
			
		case R.id.profession_type_ll:
			intent.setClass(getActivity(), ProfessionTypeActivity.class);

			bundle = new Bundle();
			
			String str_proftitle = getString(R.string.search_trade);
		
			bundle.putString("str_proftitle", str_proftitle);
			bundle.putString("SelectNum", "5");
			bundle.putString("ids", mSelectProTypeId);
			intent.putExtras(bundle);
			// Request code 100 is matched in onActivityResult, which reads PROFESSIONTYPENAME and
			// professionTypeId.
			startActivityForResult(intent, 100);
			break;
		case R.id.job_address_ll:
			intent.setClass(getActivity(), JobAddressActivity.class);
			bundle = new Bundle();
			
			String str_addftitle = getString(R.string.search_place);
			
			bundle.putString("str_proftitle",str_addftitle);
			bundle.putString("SelectNum", "5");
			bundle.putString("ids", mSelectAddressId);
			intent.putExtras(bundle);
			// Request code 300 is matched in onActivityResult, which reads JobAddressName and
			// JobAddressId.
			startActivityForResult(intent, 300);
			break;
		case R.id.home_tab_6:
			Toast.makeText(getActivity(), R.string.function_not_open,Toast.LENGTH_SHORT).show();
			break;
		case R.id.home_tab_1:
			Toast.makeText(getActivity(), R.string.function_not_open,Toast.LENGTH_SHORT).show();
			break;
		case R.id.home_tab_2:
			// 放大镜
			Intent magnifierInt = new Intent(getActivity(),
					MagnifierJobListActivity.class);
			startActivity(magnifierInt);
			break;
		case R.id.home_tab_3:
			// 意见与反馈模块
			Intent suggestionInt = new Intent(getActivity(),
					SuggestionActivity.class);
			startActivity(suggestionInt);
			break;

		case R.id.home_tab_4:
			//用户的个人信息
			if(GlobalApplication.getInstance().autoLogin()){
				Intent personlInt = new Intent(getActivity(),
						UserCenterStoreActivity.class);
				startActivity(personlInt);
			}else{
				Intent apersonlInt = new Intent(getActivity(),
						UserCenterLoginActivity.class);
				startActivity(apersonlInt);
			}
			break;
		case R.id.home_positonCofidr:
			Toast.makeText(getActivity(), R.string.function_not_open,Toast.LENGTH_SHORT).show();
			break;
		case R.id.home_tab_5:
			startActivity(new Intent(getActivity(), UserLevelActivity.class));
			break;
		case R.id.home_research:
			Toast.makeText(getActivity(), R.string.function_not_open,Toast.LENGTH_SHORT).show();
			break;
			//等级活动
		case R.id.hrLevel:
			if(GlobalApplication.getInstance().autoLogin()){
				Intent activityCore = new Intent(getActivity(), UserLevelActivity.class);
				startActivity(activityCore);
			}else{
				Intent loginInt = new Intent(getActivity(),UserCenterLoginActivity.class);
				// Login is started with request code 0. The counts reload on return only if login
				// finishes with result code 1.
				startActivityForResult(loginInt, 0);
			}


			break;

		case R.id.btn_MoreSearchContim:
			Intent intent = new Intent (getActivity(),SearchSeniorActivity.class);
			// Writes keyword, job type, trade type and city into the shared bundle field instead
			// of a new Bundle, so any keys already in that bundle are sent too.
			bundle.putString("keyWord",mInputKey.getText().toString());
			bundle.putString("jobType",mSelectJobTypeId);
			bundle.putString("tradeType",mSelectProTypeId);
			bundle.putString("city", mSelectAddressId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		//高级搜索记录
		case R.id.btn_SeachRecord:
			if(!GlobalApplication.getInstance().autoLogin()){
				Intent toLogin = new Intent(getActivity(), UserCenterLoginActivity.class);
				startActivityForResult(toLogin, 0);
			}else{
				startActivity(new Intent(getActivity(), SearchSeniorRecordActivity.class));
			}
			break;
		
		case R.id.search_position_btn:
			// Marks the job list as opened from the home search. The list activity reads this
			// global.
			GlobalStates.HOMEORSAMEPOSITION = 0;
			StringBuffer modelString = new StringBuffer();
			String  str =  getResources().getString(R.string.search_optional_number);
			this.intent = new Intent (getActivity(),MagnifierJobListActivity.class);
			bundle = new Bundle() ;
			// Builds a summary label from the keyword and every comma-separated part of the three
			// selection texts, each followed by " | ". A text that is empty or still equals the
			// search_optional_number placeholder is skipped.
			if(!"".equals(mInputKey.getText().toString())){
				modelString.append(mInputKey.getText().toString() +" | ");
			}
			if(!"".equals(mJobTypeTxt.getText().toString()) && !str.equals(mJobTypeTxt.getText().toString())){
				String[]jobTypeStrings = mJobTypeTxt.getText().toString().split(",");
				for(int i=0;i<jobTypeStrings.length;i++){
					modelString.append(jobTypeStrings[i] +" | ");
				}
			}
			if(!"".equals(mProTypeTxt.getText().toString()) && !str.equals(mProTypeTxt.getText().toString())){
				String[]proTypeStrings = mProTypeTxt.getText().toString().split(",");
				for(int i=0;i<proTypeStrings.length;i++){
					modelString.append(proTypeStrings[i] +" | ");
				}
			}
			if(!"".equals(mJobAddress.getText().toString()) && !str.equals(mJobAddress.getText().toString())){
				String[]jobAddressStrings = mJobAddress.getText().toString().split(",");
				for(int i=0;i<jobAddressStrings.length;i++){
					modelString.append(jobAddressStrings[i] +" | ");
				}
			}
			bundle.putString("keyWord",mInputKey.getText().toString());
			bundle.putString("jobType",mSelectJobTypeId);
			bundle.putString("tradeType",mSelectProTypeId);
			bundle.putString("city", mSelectAddressId);
			// Trims the trailing " | ". For example, keyword "java" with job type text "A,B"
			// builds "java | A | B | ", which becomes "java | A | B". A result of three characters
			// or fewer is passed unchanged.
			if(modelString.toString().length() >3){
				bundle.putString("model", modelString.toString().substring(0,modelString.toString().length() - 3));
			}else{
				bundle.putString("model", modelString.toString());
			}
			this.intent.putExtras(bundle);
			startActivity(this.intent);
			break;

		//待投递
		case R.id.waitresume_notice:
			// Each notice sets a global tab code and view flag, then passes the same code to the
			// host. The codes are 1 for awaiting delivery, 4 for evaluation, 3 for interview and 5
			// for onboarding.
			Constants.SETTABEL=1;
			Constants.SETTABELVIEW=1;
			noticeListener.Notice("1");
			break;
		//待评价
		case R.id.waitevaluate_notice:
			Constants.SETTABEL=4;
			Constants.SETTABELVIEW=1;
			noticeListener.Notice("4");
			break;

		//待面试
		case R.id.interview_notice:
			Constants.SETTABEL=3;
			Constants.SETTABELVIEW=1;
			noticeListener.Notice("3");
			break;

		//待入职
		case R.id.work_notice:
			Constants.SETTABEL=5;
			Constants.SETTABELVIEW=1;
			noticeListener.Notice("5");
			break;


			default:
			break;
		}
	}

	public void setNoticeListener(NoticeListener noticeListener) {
		this.noticeListener = noticeListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement NoticeListener. Otherwise this cast throws when the
		// fragment attaches.
		noticeListener = (NoticeListener) activity;
	}

	@Override
	public void mainCallBack() {
		LoadToDo();
	}

	//接口实现待处理的点击事件
	public interface  NoticeListener{
			void Notice(String noticeType);
	}

	//HANDLER 处理数据
	Handler handler_data = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 3:
					try {
						String str = msg.obj.toString();
						JSONObject data = new JSONObject(str);
						// An empty JSON object leaves the counters untouched. Missing keys make
						// optString return "" and optInt return 0.
						if (!(str == null || str.equals("[]") || data.length() == 0)) {
							waitSendNum.setText(data.optString("waitSendNum").toString());//待投递
							interviewNum.setText(data.optString("interviewNum").toString()); //待面试
							waitEvalNum.setText(data.optString("waitEvalNum").toString()); //待评价
							offerNum.setText(data.optString("offerNum").toString());//待入职
							// These values are read but never stored or shown.
							data.optString("newWaitSend");//待投递
							data.optString("newWaitEval");//待评价、面试
							data.optString("newInterview");//待入职
							data.optString("newOffer");//待面试
							// The level counter shows surplusNum from the reply.
							Integer surplusNum = data.optInt("surplusNum");//hr等级替换用户等级
							hrLevelNum.setText(String.valueOf(surplusNum));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
}
