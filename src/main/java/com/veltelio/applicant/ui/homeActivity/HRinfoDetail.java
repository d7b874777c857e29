/*
 * Shows a recruiter's profile and lets the user collect it, chat with the recruiter, share the app
 * or open one of the recruiter's published positions. onCreate reads the recruiter id, chat name,
 * display name and identity from the intent extras, binds the views, then requests the profile
 * through HttpHelper. HttpHelper answers through handler, where msg.what is the request code: 0
 * for the profile, 1 for add-collect and 2 for remove-collect. The flag field ties these together:
 * SetHRInfo and the collect replies set it, and onClick reads it to choose between add and remove.
 */
package com.veltelio.applicant.ui.homeActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.JobListAdapterSimple;
import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.AnimateFirstDisplayListener;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.chat.ui.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HRinfoDetail extends Activity implements View.OnClickListener ,PlatformActionListener {
	private LinearLayout backBtn;// 返回按钮
	private TextView hr_companyName;// HR公司信息
	private ImageView hr_headimg;// 头像
	private TextView hr_name;// HR名字
	private TextView hr_position;// HR职位
	private TextView hr_date_from;// 加入时间
	private TextView rate_action;// HR总体回复率
	private TextView action_disscussNum;// 讨论次数
	private TextView rate_process;// HR整体淘汰率
	private TextView process_discussNum;// 淘汰讨论次数
	private TextView rate_looks;// HR颜值
	private TextView rate_select;// HR初选通过率
	private TextView rate_simirle;// HR流程完成率
	private TextView rate_access;// HR里程通过率
	private TextView txtSendPositionNum;// 发布职位
	private TextView txtSuccessNum;// 发offer数量
	private TextView hrIdentityTextView;// hr身份标识（猎头，hr........）
	 private TextView txtHrDetails;// HR介绍
	 private TextView txtHrInfoNameTitle;//HR姓名招聘标题
	 private ImageView  imgHrInfoVip;//hr个人等级图片
	 private ImageView hr_store;//收藏图片按钮
	 private ImageView hr_share;//分享图片
	 private ImageView hr_chat;//聊天按钮
	private String nickName;
	private String hrId;//HR的id
	private String ImNickname;//环信用户名
	private boolean flag;//判断收藏的标记
	private boolean shareFlag=false;//分享标记
	private Intent intent;
	private TextView title;// 标题
	private ListView ListViewHrPublishPosition;
	private List<PositionSimplifyVO> positionList = new ArrayList<PositionSimplifyVO>();
	private JobListAdapterSimple adapter_simplelist;
	private Bundle bundle=new Bundle();
	private Gson gson = new Gson();//Gson 处理json数据
	private int hrIdentity;
	private String data;
	private ImageLoadingListener imageLoadinglistener = new AnimateFirstDisplayListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_info);
		// Requires the starting intent to carry extras; this local bundle hides the bundle field.
		Bundle bundle = getIntent().getExtras(); 
	    //接收传入的值 
        hrId = bundle.getString("id"); 
        ImNickname=bundle.getString("hrNickname");
        nickName=bundle.getString("nickName");
        // Bundle.getInt returns 0 when the key is absent, which selects the plain HR badge in
        // SetHRInfo.
        hrIdentity=bundle.getInt("hrIdentity");
		// initViews must run before LoadHRInfo because the reply handler writes straight into the
		// views it binds.
		initViews();
		LoadHRInfo();
	}
	/**
	 * (UI)获得HR信息
	 */
	private void LoadHRInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", hrId);
		// Request code 0 routes the reply to the profile case of handler, which passes the parsed
		// object to SetHRInfo.
		HttpHelper.getInstance()
				.getData(
						"http://www.applicant-service.example/compass/user/p/ViewHr?",
						HRinfoDetail.this, handler, 0, true, map);

	}

	/**
	 * getString, getLong, getInt and getJSONArray throw JSONException on a missing key. Handler
	 * case 0 catches it, so views filled before the missing key keep their new values.
	 */
	private void SetHRInfo(JSONObject job) throws JSONException {
			// optString gives "" when the key is absent and Boolean.valueOf("") is false, so only
			// the text "true" in any case marks the recruiter as collected.
			boolean iscollect=Boolean.valueOf(job.optString("collet"));
			// Only sets flag to true; a reply without the collected mark leaves flag and the icon
			// as they are.
			if(iscollect){
				hr_store.setImageResource(R.drawable.home_mystores);//点击图片标记
				flag=true;
			}
			hr_name.setText(job.getString("hrName"));
			txtHrInfoNameTitle.setText(job.getString("hrName")+getResources().getString(R.string.send_job));
			hr_companyName.setText(job.getString("companyName"));
			
			String hrPosition=job.getString("positionName");
			// A blank position name keeps whatever text the layout already shows.
			if(hrPosition!=null && !"".equals(hrPosition)){
				hr_position.setText(hrPosition);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// createTime is read as epoch milliseconds and formatted in the device's default time
			// zone.
			String sd = sdf.format(new Date(job.getLong("createTime")));
			hr_date_from.setText(getResources().getString(R.string.sign_in)+sd);// 加入时间

			// Rates arrive as integers in tenths of a percent point. For example, 875 becomes
			// 87.5f and shows as "87.5". The float cast before dividing keeps the fraction.
			float responseRate = (float) job.getLong("responseRate") / 10;
			rate_action.setText(responseRate + "");// 总体回复率
			action_disscussNum.setText(job.getInt("rpNum") +getResources().getString(R.string.position_detail_times));// 总体回复率次数
			rate_process.setText((job.getLong("professionalRate") / 10.0F) + "");
			process_discussNum.setText(job.getInt("prNum") +getResources().getString(R.string.position_detail_times));
			rate_looks.setText(job.getString("viewRate"));
			rate_select.setText(job.getString("screeningRate"));
			txtSendPositionNum.setText(job.getString("recruitingNum"));
			txtSuccessNum.setText(job.getString("offerNum"));
			rate_simirle.setText((job.getLong("abortRate") / 10.0F) + "");

		// Each array element is turned into a PositionSimplifyVO by Gson and appended in array
		// order. The item click handler relies on this order when it indexes positionList by row.
		JSONArray positionArray = job.getJSONArray("positionRelease");// JSon数组数据
		for (int i = 0; i < positionArray.length(); i++) {
			JSONObject jobPosit = positionArray.getJSONObject(i);// Item对象
			PositionSimplifyVO bean = gson.fromJson(jobPosit.toString(),PositionSimplifyVO.class);// Json字符串变对象
			positionList.add(bean);
			
		}
		adapter_simplelist = new JobListAdapterSimple(this, positionList);
		ListViewHrPublishPosition.setAdapter(adapter_simplelist);
		adapter_simplelist.notifyDataSetChanged();
		// Sets the list's height to the sum of its rows so that every published position shows
		// without the list scrolling on its own.
		HRinfoDetail.setListViewHeightBasedOnChildren(ListViewHrPublishPosition);
		
		// headImg is a path relative to the service root. The load is skipped when the field is
		// absent or empty, because optString then returns "".
		String imgPath = "http://www.applicant-service.example/compass/" + job.optString("headImg");
		if (!"".equals(job.optString("headImg"))) {
			ImageLoader.getInstance().displayImage(imgPath, hr_headimg,
					imageLoadinglistener);
		}
		
		
		Locale locale=getResources().getConfiguration().locale;
		String language=locale.getLanguage();
		
		// The badge comes from the intent's hrIdentity, not from the JSON. 0 gives the HR badge
		// and 1 gives the headhunter badge, in Chinese when the locale language is "zh" and in
		// English otherwise. Any other value leaves the background unchanged.
		switch (hrIdentity) {
		case 0:
			hrIdentityTextView.setBackgroundResource(R.drawable.recruiters_identity_hr);
			
			break;
		case 1:
			if("zh".equals(language)){
				hrIdentityTextView.setBackgroundResource(R.drawable.recruiters_identity_headhunter_bg_zh);
				
			}else{
				hrIdentityTextView.setBackgroundResource(R.drawable.recruiters_identity_headhunter_bg_en);
				
			}
			
			break;

		default:
			break;
		}
			
			imgHrInfoVip.setBackgroundResource(R.drawable.hr_credit_normal_icon);
			
			String hrdetails=job.optString("description");
			// An absent or empty description hides the text view, so no blank area is left.
			if(hrdetails!= null  && !"".equals(hrdetails)){
				txtHrDetails.setText(hrdetails);
			}else{
				txtHrDetails.setVisibility(View.GONE);
			}
			
			// Also stored in tenths, like the other rates.
			rate_access.setText((float)job.getLong("appearanceRateAvg") / 10 +"");

	}

		
	/**
	 * 
	 * 初始化控件
	 */
	private void initViews() {
		backBtn = (LinearLayout) findViewById(R.id.backBtn);// 返回按钮
		backBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.hr_);
		ListViewHrPublishPosition = (ListView) findViewById(R.id.ListViewHrPublishPosition);
		hr_share=(ImageView) findViewById(R.id.hr_share);
		hr_chat=(ImageView) findViewById(R.id.hr_chat);
		hr_headimg = (ImageView) findViewById(R.id.hr_headimg);
		hr_name = (TextView) findViewById(R.id.hr_name);
		hr_companyName = (TextView) findViewById(R.id.hrInfo_companyName);
		hr_position = (TextView) findViewById(R.id.hr_position);
		hr_date_from = (TextView) findViewById(R.id.hr_date_from);// 加入时间
		rate_action = (TextView) findViewById(R.id.rate_action);
		action_disscussNum = (TextView) findViewById(R.id.action_disscussNum);// 总体回复讨论
		rate_process = (TextView) findViewById(R.id.rate_process);
		process_discussNum = (TextView) findViewById(R.id.process_discussNum);// 查看进度完成率讨论
		rate_looks = (TextView) findViewById(R.id.rate_looks);
		rate_select = (TextView) findViewById(R.id.rate_select);
		rate_simirle = (TextView) findViewById(R.id.rate_simirle);
		rate_access = (TextView) findViewById(R.id.rate_access);
		hr_store = (ImageView) findViewById(R.id.hr_store);// 收藏按钮
		hr_store.setOnClickListener(this);
		ListViewHrPublishPosition.setFocusable(false);
		ListViewHrPublishPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row, which matches the positionList index because the
				// adapter was built from that same list.
				PositionSimplifyVO vo = positionList.get(arg2);				
				Intent intent = new Intent(HRinfoDetail.this,
						PositionDetailActivity.class);
				// These extra names are the ones PositionDetailActivity reads in onCreate.
				intent.putExtra("PositionId", vo.getId());
				intent.putExtra("companyId", vo.getCompanyId());
				startActivity(intent);
				
			}
		});
		hr_share.setOnClickListener(this);
		hr_chat.setOnClickListener(this);
		txtSendPositionNum=(TextView) findViewById(R.id.txtSendPositionNum);
		txtSuccessNum=(TextView) findViewById(R.id.txtSuccessNum);
		hrIdentityTextView=(TextView)findViewById(R.id.hrIdentity);
		txtHrDetails=(TextView)findViewById(R.id.txtHrDetails);
		txtHrInfoNameTitle=(TextView)findViewById(R.id.txtHrInfoNameTitle);
		imgHrInfoVip=(ImageView) findViewById(R.id.imgHrInfoVip);
	}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBtn:// 关闭Activity
				Intent hrStore=new Intent();
				// Returns RESULT_OK with an empty intent so that a caller started for a result can
				// tell the screen was closed with the back button.
				setResult(RESULT_OK, hrStore);
				finish();
				
				break;
			case R.id.hr_chat:// 聊天
				// autoLogin() returning true is treated as logged in; otherwise the login screen
				// opens instead of the chat.
				if(GlobalApplication.getInstance().autoLogin()){
					Intent intent = new Intent(this, ChatActivity.class);						
					// The chat target is ImNickname, passed under the "userId" key.
					intent.putExtra("userId",ImNickname);
					intent.putExtra("nickName", nickName);
					startActivity(intent);
				}else{
					startActivity(new Intent(HRinfoDetail.this,UserCenterLoginActivity.class));
				}
				
				break;
				
			case R.id.hr_store: //收藏/取消收藏
				//检查登录账号
				if(GlobalApplication.getInstance().autoLogin()){
					// When the recruiter is already collected, a remove request goes out with code
					// 2. The break leaves the switch so the add request below is not also sent.
					if (flag == true) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", hrId);
						map.put("type", "hr");
						map.put("operation", "remove");
						
						HttpHelper.getInstance()
								.getData(
										"http://www.applicant-service.example/compass/user/p/Collect?",
										HRinfoDetail.this, handler, 2, true, map);
						break;
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", hrId);
					map.put("type", "hr");
					map.put("operation", "add");
					
					// Request code 1 makes the handler mark the recruiter as collected when the
					// reply succeeds.
					HttpHelper.getInstance().getData(
									"http://www.applicant-service.example/compass/user/p/Collect?",
									HRinfoDetail.this, handler, 1, true, map);
				}else{
					startActivity(new Intent(HRinfoDetail.this,UserCenterLoginActivity.class));
				}
				
				break;
			case R.id.hr_share: //分享
				 showShare();//方法调用
				break;
			}

		}
		/**
		 * The reply body arrives in msg.obj. Cases 1 and 2 change flag and the icon only when the
		 * reply holds "code" equal to 0. Any other code leaves the state as it was and shows
		 * nothing.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String data = msg.obj.toString();
				switch (msg.what) {
				case 0:
					JSONObject job;
					try {
						// An empty body or "[]" is treated as no profile, and a toast is shown
						// instead of filling the views.
						if (data == null || data.equals("[]") || data.length() == 0) {
							Toast.makeText(HRinfoDetail.this, R.string.dataIsNull, Toast.LENGTH_SHORT).show();
						}else{
							job = new JSONObject(data);
							SetHRInfo(job);							
						}
						

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(HRinfoDetail.this,
								R.string.dataIsNull,
								Toast.LENGTH_SHORT).show();
					}		
					break;
				case 1:// 收藏
					try {
						JSONObject json = new JSONObject(data);
						if(json!=null){
							if (json.has("code")) {
							int code = json.getInt("code");
								if (code == 0) {
									flag = true;
									hr_store.setImageResource(R.drawable.home_mystores);
									Toast.makeText(HRinfoDetail.this,
											R.string.store_success,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(HRinfoDetail.this,
								R.string.dataIsNull,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 2://取消收藏
					try {
						JSONObject json = new JSONObject(data);
						if(json!=null){
							if (json.has("code")) {
							int code = json.getInt("code");
								if (code == 0) {
									// Setting flag back to false makes the next tap on the collect
									// icon send an add request.
									flag = false;
									hr_store.setImageResource(R.drawable.delete_position);// 删除
									Toast.makeText(HRinfoDetail.this,
											R.string.access_no_save,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(HRinfoDetail.this,
								R.string.dataIsNull,
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
		
		/**
		 * 动态修改影响listView高度
		 * @param listView 当前ListView对象
		 */
		public static void setListViewHeightBasedOnChildren(ListView listView) {   
		        // 获取ListView对应的Adapter   
		        ListAdapter listAdapter = listView.getAdapter();    
		        // Without an adapter there are no rows to measure, so the height is left
		        // unchanged.
		        if (listAdapter == null) {   
		            return;
		        }   
		   
		        int totalHeight = 0;   
		        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目   
		            View listItem = listAdapter.getView(i, null, listView);   
		            // measure(0, 0) passes UNSPECIFIED for both sizes, so each row reports its
		            // natural height.
		            listItem.measure(0, 0);  // 计算子项View 的宽高   
		            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度   
		        }   
		        
		        ViewGroup.LayoutParams params = listView.getLayoutParams();   
		        // Adds count - 1 dividers between the rows. For example, 3 rows of 100px with a
		        // 2px divider give 300 + 2*2 = 304px.
		        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));   
		        // listView.getDividerHeight()获取子项间分隔符占用的高度   
		        // params.height最后得到整个ListView完整显示需要的高度   
		        listView.setLayoutParams(params);   
		    }  
		private void showShare() {  
			// The SDK is initialized before the OnekeyShare dialog is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			 oks.disableSSOWhenAuthorize(); 
			// title标题
			oks.setTitle(getString(R.string.share_app_names));
			// titleUrl 跳转链接
			oks.setTitleUrl("http://www.applicant-service.example/mobile/index.html");
			// text是分享文本
			oks.setText(getString(R.string.share_app_fname));
			// 分享图片的网络地址
			 oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/bPUOVxdwXZLKCibia7WR2EsGY6kercxJZ5d7yuth7HP1IkRxV1ymcnnMzlqo9C0pHmGU7RDfTfjLm4sVEyPzZ8ibw/0?wx_fmt=png");
			
			// 分享链接
			 oks.setUrl("http://www.applicant-service.example/mobile/index.html");
			// comment是我对这条分享的评论
			 oks.setComment("-" + getString(R.string.app_name)
					 + "-");
			// site是分享此内容的网站名称
			 oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			 oks.setSiteUrl("http://www.applicant-service.example/mobile/index.html");
			// Passing this routes the share results to onComplete, onCancel and onError.
			oks.setCallback(this);
			// 启动分享GUI
			oks.show(this);
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Logs.w("onCancel");
		}
		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Logs.w("onComplete " + arg0);
			// Stores the platform code in data and sets shareFlag only on success; cancel and
			// error just log.
			data = dataExchange(arg0.toString());// 转型为数据库字符
			shareFlag=true;
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Logs.w("share onError");
		}
		/**
		 * 转换分享接口类型
		 * @return
		 */
		private String dataExchange(String data) {
			// Matches the platform's toString against package names in a fixed order: friends 0,
			// moments 1, weibo 2, QZone 3 and favorites 4. Anything else gives "5". For example, a
			// string containing "cn.sharesdk.sina.weibo.SinaWeibo" returns "2".
			String datas = "";
			// 微信好友
			if (data.indexOf("cn.sharesdk.wechat.friends.Wechat") != -1) {
				datas = "0";
			} else
			// 朋友圈
			if (data.indexOf("cn.sharesdk.wechat.moments.WechatMoments") != -1) {
				datas = "1";
			} else
			// 新浪
			if (data.indexOf("cn.sharesdk.sina.weibo.SinaWeibo") != -1) {
				datas = "2";
			} else
			// QQ空间
			if (data.indexOf("cn.sharesdk.tencent.qzone.QZone") != -1) {
				datas = "3";
			} else
			// 微信收藏
			if (data.indexOf("cn.sharesdk.wechat.favorite.WechatFavorite") != -1) {
				datas = "4";
			} else {
				Logs.w("dataExchange could be qq ");
				datas = "5";
			}
			return datas;
		}


}
