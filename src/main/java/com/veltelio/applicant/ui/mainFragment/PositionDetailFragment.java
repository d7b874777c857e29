/*
 * Shows the full details of one job position and lets a signed-in user save it, apply for it, chat
 * with the recruiter, share it or export it as an image. onCreateView reads the position id from
 * the arguments, builds the views and the apply dialog once in initViews, then LoadData requests
 * the details. Each request passes the shared handler and a numeric tag. handleMessage switches on
 * that tag to parse each reply: 0 fills the screen through setPositionInfo, 1 and 2 update the
 * saved state, 9 opens the apply dialog and 4 shows the apply result. Fields set from the details
 * reply, such as the recruiter ids, the salary text and the raw JSON, are read later by the click
 * handlers.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.PositionNatureModel;
import com.veltelio.applicant.ui.homeActivity.HRinfoDetail;
import com.veltelio.applicant.ui.homeActivity.UserLevelActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.ContentToPictureUtils;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.SharedPreferencesHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.AnimateFirstDisplayListener;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.WordView;
import com.veltelio.applicant.widget.calendar.DateUtil;
import com.veltelio.applicant.widget.jobflow.JobFlowActivity;
import com.veltelio.chat.ui.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own Handler callback, its own click listener for most buttons and its own
 * share-result listener, so all three kinds of event come back to this one object.
 */
public class PositionDetailFragment extends Fragment  implements Handler.Callback, OnClickListener ,PlatformActionListener
{
	private WordView word_benis;
	private TextView position_name;
	private TextView tv_job;
	private RelativeLayout llJob;
	private TextView company_name;
	private TextView month_money_2;
	private Button btnSendResume;
	private Button btnBreak;
	private TextView tv_person;
	private TextView tv_update;
	private TextView hr_companyName;
	private TextView hr_position;
	private ImageView vipImageView;
	private TextView hr_name;
	private TextView tv_date;
	private ImageView PositonContent_Save;
	/**
	 * True when the position is in the user's saved list. It is set from the details reply and
	 * from successful add and remove replies, and it decides which of the two requests the save
	 * button sends.
	 */
	private boolean flag;
	private TextView rate_deal;
	private TextView rate_look;
	private TextView tv_professionalRate;
	private TextView rate_recently;
	private TextView rate_ok;
	private WordView word_personality;
	private TextView langage;
	private TextView hrPositionTextView;
	private TextView positionContentTextView;
	private TextView hrInfoLL;
	private LinearLayout hrInfoLinearLayout;//hr信息布局
	private TextView industry;
	private WordView word_posionConfig;
	private TextView position_detail_distence;
	private TextView employCount;
	private  ScrollView scrollView;
	private TextView txtPositionAddess;
	private TextView txtPositionCompanyType;//公司性质
	private TextView txtPositionScale;//公司规模
	private TextView txtJobExce;
	private TextView txtJobType;
	private View view;
	private TextView posionCan;
	private ImageView companyImg;
	/**
	 * Created with this fragment as its callback, so every message sent to it lands in
	 * handleMessage. Each request passes its own what value so the replies can be told apart.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Holds the numeric code that dataExchange returns for the platform of the last share that
	 * completed.
	 */
	private String data;
	/**
	 * Receives nine id/name pairs each time setPositionInfo runs.
	 */
	private List<PositionNatureModel> personList = new ArrayList<PositionNatureModel>();
	private Button positonContentShare;
	
	private Button positonContentChat;
	private Button positionContentPicture;
	private Button sendResumePositionDeil;
	private String date_resum;
	private TextView textviewPublicTime;
	private TextView textviewEdcation;
	private String strPeopelHr;
	/**
	 * Parsed from the details reply. It picks the recruiter badge and is passed on to the
	 * recruiter detail screen.
	 */
	private int hrIdentity;
	private String positionId;
	/**
	 * Language code of the current locale, read once in onCreateView. When it is "zh" the Chinese
	 * variants of the benefit, company tag and personality fields are used; any other value uses
	 * the English ones.
	 */
	private String lan;
	private Bundle bundle;
	/**
	 * Parameter map for the request being sent; a new map is assigned before each request.
	 */
	private Map<String,String> map;
	/**
	 * Apply-confirmation dialog, built once in initViews. It is shown only from the tag 9 reply
	 * and dismissed by its own buttons or by the tag 4 reply.
	 */
	private Dialog dialog;
	private View view_dialog;
	private Button inviteFriendsButton;
	private Button applyAgainButton;
	private TextView textViewApplyNum;
	private LinearLayout noChanceApplyLayout;
	private LinearLayout commonLayout;
	private String ImId;
	private String ImNickname;
	private String HrId;
	private String positionName;
	private String workExpEnd;
	private String salaryBegin;
	private String salaryEnd;
	private String workExpBegin;
	private String education;
	
	private ImageLoadingListener imageLoadinglistener = new AnimateFirstDisplayListener();//加载图片

	/**
	 * Set to true once a share completes, together with the platform code in data.
	 */
	private boolean shareFlag = false;
	private RelativeLayout relativeLayoutCompanyInfo;
	private String companyId;
	/**
	 * Salary text built in setPositionInfo, shown on screen and also passed to the hiring-flow
	 * screen.
	 */
	private String flowMothMoney;
	private String flowPositionDate;
	private String imUserName;
	/**
	 * Raw JSON text of the last details reply. It stays "" until that reply arrives, so the
	 * hiring-flow click cannot build its extras before then.
	 */
	private String detailJsonData = "";
	public PositionDetailFragment()
	{
		super();
	}
	
	
	/**
	 * Requires fragment arguments: if getArguments() returned null, the first getString call would
	 * throw.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is cached in a field, so parsing the arguments, building the views and
		// loading the data happen only the first time; later calls return the same filled view.
		if(view == null)
		{
			view = inflater.inflate(R.layout.view_posion_detail, null);
			bundle = getArguments();
			 positionId  = bundle.getString("PositionId");
			 companyId = bundle.getString("companyId");
			 // Missing ids become "" so that the request map and later lookups never hold null.
			 if(positionId == null){
				 positionId = "";
			 }
			 if(companyId == null){
				 companyId = "";
			 }
			 lan = getResources().getConfiguration().locale.getLanguage();
			initViews();
			LoadData();
		}
		// A reused view may still be attached to the container from an earlier call. Adding a view
		// that already has a parent throws IllegalStateException, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup)view.getParent();
        if (parent != null) 
        {
            parent.removeView(view);
        }
		return view;
	}

	/**
	 * Asks for the position's details with the position id as the only parameter. The reply comes
	 * back through handler under tag 0.
	 */
	private void LoadData() 
	{
		map = new HashMap<String, String>();
		map.put("positionId", positionId);
		HttpHelper.getInstance().getData("https://www.recruitapp.example/compass/user/p/PositionInfo?", getActivity(), handler, 0, true, map);
	}

	/**
	 * Looks up every view used by setPositionInfo and the click handlers, and wires their
	 * listeners. It also builds the apply dialog and its buttons here, so this must run before any
	 * reply reaches handleMessage.
	 */
	private void initViews() 
	{
		
		posionCan = (TextView) view.findViewById(R.id.PosionCan);
		position_name = (TextView) view.findViewById(R.id.position_name);
		tv_job = (TextView) view.findViewById(R.id.tv_job); // 招聘流程
		llJob = (RelativeLayout) view.findViewById(R.id.rr_job); 
		company_name = (TextView) view.findViewById(R.id.company_name);
		month_money_2 = (TextView) view.findViewById(R.id.month_money_2);
		tv_person = (TextView) view.findViewById(R.id.tv_person);
		tv_update = (TextView) view.findViewById(R.id.tv_update);
		hr_companyName = (TextView) view.findViewById(R.id.hr_companyName);
		hr_position = (TextView) view.findViewById(R.id.hr_position);
		vipImageView = (ImageView) view.findViewById(R.id.image_view_vip);
		hr_name = (TextView) view.findViewById(R.id.tv_hr_name);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		rate_deal = (TextView) view.findViewById(R.id.rate_deal);
		rate_look = (TextView) view.findViewById(R.id.rate_look);
		tv_professionalRate = (TextView) view
				.findViewById(R.id.tv_professionalRate);
		rate_recently = (TextView) view.findViewById(R.id.rate_recently);
		rate_ok = (TextView) view.findViewById(R.id.rate_ok);
		langage = (TextView) view.findViewById(R.id.langage);
		hrInfoLL = (TextView) view.findViewById(R.id.text_view_hr_info);
		hrInfoLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout_hr_info);
		industry = (TextView) view.findViewById(R.id.industry);
		word_benis = (WordView) view.findViewById(R.id.word_benis);
		companyImg = (ImageView)view.findViewById(R.id.CompanyImg);
		word_posionConfig = (WordView) view.findViewById(R.id.word_posionConfig);
		word_personality = (WordView) view.findViewById(R.id.word_personality);
		positionContentTextView = (TextView) view.findViewById(R.id.text_view_position_content);
		PositonContent_Save = (ImageView) view.findViewById(R.id.PositonContent_Save);
		PositonContent_Save.setOnClickListener(this); // 收藏
		hrPositionTextView = (TextView) view.findViewById(R.id.text_view_hr_position);
		employCount = (TextView) view.findViewById(R.id.employCount);

		rate_deal = (TextView) view.findViewById(R.id.rate_deal);
		rate_look = (TextView) view.findViewById(R.id.rate_look);
		tv_professionalRate = (TextView) view
				.findViewById(R.id.tv_professionalRate);
		rate_recently = (TextView) view.findViewById(R.id.rate_recently);
		rate_ok = (TextView) view.findViewById(R.id.rate_ok);

		position_detail_distence = (TextView) view.findViewById(R.id.position_detail_distance);
		langage = (TextView) view.findViewById(R.id.langage);
		positonContentShare = (Button) view.findViewById(R.id.PositonContent_Share);
		positonContentChat = (Button) view.findViewById(R.id.PositonContent_Chat);
		positionContentPicture = (Button) view.findViewById(R.id.PositonContent_Picture);
		scrollView = (ScrollView) view.findViewById(R.id.scroll_view_position_detail_content);
		sendResumePositionDeil=(Button) view.findViewById(R.id.SendResume_positionDeil);
		textviewPublicTime = (TextView)view.findViewById(R.id.textviewPublicTime);
		textviewEdcation = (TextView)view.findViewById(R.id.textviewEdcation);
		positonContentShare.setOnClickListener(this);
		positonContentChat.setOnClickListener(this);
		positionContentPicture.setOnClickListener(this);
		sendResumePositionDeil.setOnClickListener(this);
		hrInfoLinearLayout.setOnClickListener(this);
		txtPositionAddess = (TextView) view.findViewById(R.id.txtPositionAddess);
		txtPositionCompanyType = (TextView) view.findViewById(R.id.txtPositionCompanyType);
		txtPositionScale = (TextView) view.findViewById(R.id.txtPositionScale);
		txtJobExce = (TextView) view.findViewById(R.id.txtJobExce);
		txtJobType = (TextView) view.findViewById(R.id.txtJobType);
		// Opens the hiring-flow screen. Most fields are read from the stored details JSON; the
		// salary, date and response-rate text are taken from values setPositionInfo already
		// formatted.
		llJob.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), JobFlowActivity.class);
				try {
					// Before the details reply arrives, detailJsonData is "" and this constructor
					// throws JSONException. The catch below then swallows it, so the tap does
					// nothing.
					JSONObject po = new JSONObject(detailJsonData);
					intent.putExtra("position_id", positionId);
					intent.putExtra("Flow_PositionName", po.optString("positionName"));
					intent.putExtra("Flow_MothMoney", flowMothMoney);
					intent.putExtra("Flow_CompanyName", po.optString("companyName"));
					intent.putExtra("Flow_CompanyAdess", po.optString("companyAddress"));
					intent.putExtra("Flow_PositionDate", flowPositionDate);
					intent.putExtra("Flow_oklv", po.optString("turnoverCount"));
					// Passes the response rate as it is shown on screen, for example "4.5" for a
					// raw value of 45.
					intent.putExtra("Flow_fanyinglv", rate_look.getText().toString());
					intent.putExtra("Flow_content", po.optString("positionFlow"));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		relativeLayoutCompanyInfo = (RelativeLayout) view.findViewById(R.id.relativeLayoutCompanyInfo);
		
		// The dialog is inflated once with a full-screen content view and an animation style.
		// Touching outside it does not close it, so the user must tap one of its buttons.
		view_dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_send_resume, null);
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(view_dialog,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		dialog.setCanceledOnTouchOutside(false);
		btnSendResume=(Button)view_dialog.findViewById(R.id.btnSendResume);
		btnBreak=(Button)view_dialog.findViewById(R.id.btnBreak);
		noChanceApplyLayout = (LinearLayout) view_dialog.findViewById(R.id.linear_layout_no_chance_apply);
		commonLayout = (LinearLayout) view_dialog.findViewById(R.id.linear_layout_common);
		inviteFriendsButton = (Button) view_dialog.findViewById(R.id.button_invite_friends);
		applyAgainButton = (Button) view_dialog.findViewById(R.id.button_apply_again);
		textViewApplyNum = (TextView) view_dialog.findViewById(R.id.textViewApplyNum);
		// Shown when the user has no applications left. It opens the user level screen and closes
		// the dialog.
		inviteFriendsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UserLevelActivity.class));
				dialog.dismiss();
			}
		});
		
		applyAgainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btnBreak.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// Confirms the application. It sends the apply request under tag 4 and closes the dialog
		// right away. The tag 4 reply may dismiss it again, which does nothing when it is already
		// closed.
		btnSendResume.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When auto login fails, the login screen opens and the dialog stays open.
				if(GlobalApplication.getInstance().autoLogin())
				{
					map= new HashMap<String, String>();
					map.put("positionId", positionId);
					HttpHelper.getInstance().getData("https://www.recruitapp.example/compass/user/ApplyPosition?", getActivity(), handler,4, true, map);
					dialog.dismiss();
					
				}else {
					startActivity(new Intent(getActivity(), UserCenterLoginActivity.class));
				}
				
			}
		});
		
	}

	/**
	 * Handles every reply, keyed by the what value the request was sent with. Each reply is
	 * expected as JSON text in msg.obj.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		
		JSONObject po = null;
		// Converting msg.obj to text with toString() assumes every reply carries a non-null
		// object.
		String jsonData = msg.obj.toString();
		switch (msg.what) {
		// Tag 0 is the position details reply.
		case 0:
			if (jsonData != null) 
			{
				// The raw reply is saved to shared preferences under "jsonData" and kept in
				// detailJsonData before the screen is filled. The hiring-flow click can therefore
				// use it even if setPositionInfo throws partway through.
				try {
					(new SharedPreferencesHelper(getActivity(), "JsonData")).putStringValue("jsonData", jsonData);
					po = new JSONObject(jsonData);
					detailJsonData = jsonData;
					setPositionInfo(po);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		// Tag 1 is the reply to adding the position to the saved list. Only code 0 changes the
		// state: flag becomes true and the saved icon is shown. Any other code leaves everything
		// unchanged with no message.
		case 1:
			try {
			JSONObject json = new JSONObject(jsonData);
			if (json != null && json.has("code")) {
				int code = json.getInt("code");
				if (code == 0) {
					flag=true;
					PositonContent_Save.setBackgroundResource(R.drawable.home_mystores);
					Toast.makeText(getActivity(), R.string.store_success, Toast.LENGTH_SHORT).show();
				} 
			}
		} catch (JSONException e){
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.dataIsNull, Toast.LENGTH_SHORT).show();
		}
			break;
		// Tag 2 is the reply to removing the position from the saved list. Code 0 sets flag to
		// false and shows the unsaved icon; any other code is ignored.
		case 2:
			try {
			JSONObject json = new JSONObject(jsonData);
			if (json != null && json.has("code")) {
				int code = json.getInt("code");
				if (code == 0) {
					flag = false;
					PositonContent_Save
					.setBackgroundResource(R.drawable.delete_position);
					Toast.makeText(getActivity(), R.string.access_no_save, Toast.LENGTH_SHORT).show();
				} 
			}
		} catch (JSONException e){
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.dataIsNull, Toast.LENGTH_SHORT).show();
		}
			break;
		// Tag 4 is the reply to the apply request. Each known code has its own message and button
		// state.
		case 4:
			try {
				JSONObject json = new JSONObject(jsonData);
				if (json != null && json.has("code")) {
					int code = json.getInt("code");
					
					// Code 0 (applied now) and code 1004 (already applied) both turn the apply
					// button grey-styled, set it to the already-applied text and make it
					// unclickable, so it cannot be pressed again.
					if (code == 0) {
						dialog.dismiss();
						Toast.makeText(getActivity(), getResources().getString(R.string.apply_success), Toast.LENGTH_SHORT).show();
						sendResumePositionDeil.setBackgroundColor(getResources().getColor(R.color.applyed_position));
						sendResumePositionDeil.setTextColor(getResources().getColor(R.color.white));
						sendResumePositionDeil.setText(getResources().getString(R.string.already_applied));
						sendResumePositionDeil.setClickable(false);
					}else if (code == 1004) {
						
						Toast.makeText(getActivity(), getResources().getString(R.string.job_already_applied), Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						sendResumePositionDeil.setBackgroundColor(getResources().getColor(R.color.applyed_position));
						sendResumePositionDeil.setTextColor(getResources().getColor(R.color.white));
						sendResumePositionDeil.setText(getResources().getString(R.string.already_applied));
						sendResumePositionDeil.setClickable(false);

					}
					else if (code == 1019) {
						// Code 1019 keeps the button's label but disables it for the rest of this
						// screen's life.
						Toast.makeText(getActivity(), getResources().getString(R.string.complete_resume), Toast.LENGTH_LONG).show();
						dialog.dismiss();
						sendResumePositionDeil.setClickable(false);
					}else if (code == 1101) {
						// Code 1101 only shows a message. The button stays active, so the user can
						// try again.
						Toast.makeText(getActivity(), getResources().getString(R.string.not_eligible_apply), Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
					
					else {
						Toast.makeText(getActivity(), R.string.dataIsNull , Toast.LENGTH_SHORT).show();
					}
					
				} 
				// The remaining-applications count is refreshed from every parsed tag 4 reply. It
				// is cleared when the reply lacks "surplusNum".
				if (json != null && json.has("surplusNum")) {
					String numm=json.optString("surplusNum");
					textViewApplyNum.setText(numm);
				}else{
					textViewApplyNum.setText("");
				}
			} catch (JSONException e){
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.dataIsNull, Toast.LENGTH_SHORT).show();
			}
			break;
		// Tag 9 is the reply that comes before applying. It updates the remaining count and then
		// opens the dialog in one of its two layouts.
		case 9:
			try {
				JSONObject json = new JSONObject(jsonData);

				if (json != null && json.has("surplusNum")) {
					textViewApplyNum.setText(json.optString("surplusNum"));
				}
				// A remaining count of exactly "0" shows only the no-chance layout, whose buttons
				// offer to invite friends or close. Any other value, including a missing one (""),
				// shows the normal confirm and cancel layout.
				if ("0".equals(json.optString("surplusNum"))) {
					noChanceApplyLayout.setVisibility(View.VISIBLE);
					commonLayout.setVisibility(View.GONE);
				} else {
					noChanceApplyLayout.setVisibility(View.GONE);
					commonLayout.setVisibility(View.VISIBLE);
				}

				// The catch below takes any Exception, so if parsing fails the dialog is never
				// shown and the user sees no message.
				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Returning false lets Handler run its own handleMessage as well. A plain Handler does
		// nothing there.
		return false;
	}
	/**
	 * Fills every section of the screen from one details object. It also stores the recruiter and
	 * job fields that the chat and recruiter-detail clicks use later. Several steps use
	 * Integer.parseInt or Long.parseLong on optString values. A missing or non-numeric value
	 * throws NumberFormatException, which is not the JSONException that case 0 catches, and the
	 * rest of the screen is left unfilled.
	 */
	private void setPositionInfo(JSONObject data) throws JSONException {
		imUserName = data.optString("imUserName");
		ImId = data.optString("imId");
		ImNickname = data.optString("hrName");
		HrId = data.optString("hrId");
		positionName = data.optString("positionName");
		workExpEnd = data.optString("workExpEnd");
		salaryBegin = data.optString("salaryBegin");
		salaryEnd = data.optString("salaryEnd");
		workExpBegin = data.optString("workExpBegin");
		education = data.optString("education");
		// "colletPosition" is read as a string. Boolean.valueOf is true only for "true", ignoring
		// case, so any other value leaves flag and the icon as they were.
		boolean iscollect = Boolean.valueOf(data.optString("colletPosition"));
		if(iscollect)
		{
			PositonContent_Save.setBackgroundResource(R.drawable.home_mystores);
			flag = true;
		}
		position_name.setText(data.optString("positionName"));
		hrInfoLL.setText(data.optString("hrName")+getResources().getString(R.string.others_position));
		String hrName = data.optString("hrCompanyName");
		// The recruiter's company name is shown only when it is not empty; otherwise the layout's
		// own text stays.
		if(!"".equals(hrName) && hrName != null){
			hr_companyName.setText(hrName);
		} 
		company_name.setText(data.optString("companyName"));
		// The company block is hidden when the reply has no company name.
		if((data.optString("companyName") == null) || ("".equals(data.optString("companyName")))){
			relativeLayoutCompanyInfo.setVisibility(View.GONE);
		} else {
			relativeLayoutCompanyInfo.setVisibility(View.VISIBLE);
		}
		String salaryS = data.optString("salaryBegin");
		String salaryE = data.optString("salaryEnd");
		
		// Shows a range only when neither bound is "-1". For example, "5000" and "8000" become
		// "￥5000-8000" plus the per-month suffix; a "-1" on either side shows the apply-ready
		// salary text instead.
		if(!("-1".equals(salaryS)) && !("-1".equals(salaryE))){
			flowMothMoney = "￥"+salaryS+"-"+salaryE+getResources().getString(R.string.salary_month);
		} else {
			flowMothMoney = getResources().getString(R.string.apply_ready_salary);
		}
		month_money_2.setText(flowMothMoney); 
		// hrRegisterTime must be a decimal long. The formatted date is kept for the hiring-flow
		// screen as well as shown here.
		long date_11 = Long.parseLong(data.optString("hrRegisterTime"));
		flowPositionDate = (DateUtil.getDateLongToString(date_11,"yyyy-MM-dd"));
		tv_date.setText(getResources().getString(R.string.sign_in)+flowPositionDate);
		String positionCanss = "";
		String str_positionCan = data.optString("forTheCrowd");
		// "forTheCrowd" is a comma list of codes "0" to "8", each mapped to a label. A value of
		// exactly "null," or "" skips the block, and the view keeps its layout text and
		// visibility.
		if((!"null,".equals(str_positionCan)) && (str_positionCan != null) && (!("".equals(str_positionCan)))){
			String[] str_positionCans = str_positionCan.split("\\,");
			for(int i=0;i<str_positionCans.length;i++){
				if((str_positionCans[i] != null) && (!"".equals(str_positionCans[i]))){
					posionCan.setVisibility(View.VISIBLE);
					switch (str_positionCans[i]) {
						case "0":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan0) + " | ";
							break;
						case "1":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan1) + " | ";
							break;
						case "2":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan2) + " | ";
							break;
						case "3":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan3) + " | ";
							break;
						case "4":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan4) + " | ";
							break;
						case "5":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan5) + " | ";
							break;
						case "6":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan6) + " | ";
							break;
						case "7":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan7) + " | ";
							break;
						case "8":
							positionCanss = positionCanss+getResources().getString(R.string.positioncan8) + " | ";
							break;
						default:
							break;
					}
					// The text is rewritten after each non-empty item, with the trailing " | "
					// dropped. For example, "0,3" becomes "label0 | label3". An empty item clears
					// the text, and the next non-empty item writes the whole joined string again.
					posionCan.setText(positionCanss.length() >= 3 ? positionCanss.substring(0, positionCanss.length() - 3) : positionCanss);
				} else {
					posionCan.setText("");
				}
			}
		}
		
		// Only whether "positionFlow" is empty matters here: it picks between the no-interview and
		// the interview-flow label. The full flow text is passed to the hiring-flow screen.
		if (data.optString("positionFlow") == null || "".equals(data.optString("positionFlow"))) {
			tv_job.setText(getResources().getString(R.string.noInterview));
		} else {
			String[] positionFlows = data.optString("positionFlow").split(",");
			tv_job.setText(getResources().getString(R.string.interviewFlow));
		}
		
		// Identity 0 shows the HR badge and 1 shows the headhunter badge, in its Chinese or
		// other-language artwork. Any other value leaves the badge background unchanged.
		hrIdentity = Integer.parseInt(data.optString("hrIdentity"));
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		switch (hrIdentity) {
		case 0:
			hr_position.setBackgroundResource(R.drawable.recruiters_identity_hr);
			break;
		case 1:
			if ("zh".equals(language)) {
				hr_position.setBackgroundResource(R.drawable.recruiters_identity_headhunter_bg_zh);
			} else {
				hr_position.setBackgroundResource(R.drawable.recruiters_identity_headhunter_bg_en);
			}
			break;

		default:
			break;
		}
		
		// The credit icon is always the normal one, whatever the reply holds.
		vipImageView.setBackgroundResource(R.drawable.hr_credit_normal_icon);
		if(!("".equals(data.optString("hrPosition"))) && data.optString("hrPosition") != null){
			hrPositionTextView.setText(data.optString("hrPosition"));
		}
		String lang = data.optString("language");
		// Maps each language code to its label and skips unknown codes. For example, "en,fr"
		// builds "English | French | ", and the last three characters are then removed to give
		// "English | French".
		if(lang != null){
			String[] langs = lang.split(",");
			String languages = "";
			for(int i=0;i<langs.length;i++){
				switch (langs[i]) {
				case "zh":
					languages = languages + getResources().getString(R.string.search_title_Chinese) + " | ";
					break;
				case "en":
					languages = languages + getResources().getString(R.string.search_title_English) + " | ";
					break;
				case "ar":
					languages = languages + getResources().getString(R.string.search_title_Arabic) + " | ";
					break;
				case "ja":
					languages = languages + getResources().getString(R.string.search_title_Japanese) + " | ";
					break;
				case "fr":
					languages = languages + getResources().getString(R.string.search_title_French) + " | ";
					break;
				case "de":
					languages = languages + getResources().getString(R.string.search_title_German) + " | ";
					break;
				case "ru":
					languages = languages + getResources().getString(R.string.search_title_Russian) + " | ";
					break;
				case "es":
					languages = languages + getResources().getString(R.string.search_title_Spaish) + " | ";
					break;
				case "hi":
					languages = languages + getResources().getString(R.string.search_title_Dard) + " | ";
					break;
				case "pt":
					languages = languages + getResources().getString(R.string.search_title_Portuguese) + " | ";
					break;
				case "yue":
					languages = languages + getResources().getString(R.string.search_title_yunan) + " | ";
					break;
				case "others":
					languages = languages + getResources().getString(R.string.dict_language_others) + " | ";
					break;
				default:
					break;
				}
			}
			// Only a non-empty result has a trailing separator, so the length check guards
			// substring against an empty string.
			if(languages.length() > 1){
				languages = languages.substring(0, languages.length() - 3);
			}
			langage.setText(languages);
			
			
		}
		// Benefits are a comma list whose language follows lan. Each non-empty item becomes a tag
		// view added to word_benis.
		String tradeWoredzh = "";
//		根据语言显示福利待遇 
		if ("zh".equals(lan)) {
			tradeWoredzh = data.optString("benefitsZH");
		} else {
			tradeWoredzh = data.optString("benefitsEN");
		}
		// A value of exactly "null," is treated as no benefits.
		if((!"null,".equals(tradeWoredzh)) && tradeWoredzh != null){
			String benefi = tradeWoredzh;
			String[] benefii = benefi.split("\\,");
			for(int i=0;i<benefii.length;i++){
				// An empty item hides the tag row and a later non-empty item shows it again, so
				// the final visibility follows the last item processed. String.split drops
				// trailing empty items, so a trailing comma does not hide the row.
				if((benefii[i] != null) && (!"".equals(benefii[i]))){
					word_benis.setVisibility(View.VISIBLE);
					TextView textview = new TextView(getActivity());
					textview.setText(benefii[i]);
					textview.setTextColor(getResources().getColor(R.color.T1));
					textview.setBackgroundResource(R.drawable.coner_yellow_pos);
					word_benis.addView(textview);
				}else{
					word_benis.setVisibility(View.GONE);
				}
			}
		}
		hr_name.setText(data.optString("hrName"));
		strPeopelHr = getString(R.string.position_deatil_position_people_num);
		employCount.setText(strPeopelHr+data.optString("employCount"));
		rate_deal.setText(data.optString("turnoverCount"));
		// Rates arrive as whole numbers in tenths. For example, "45" is shown as 4.5, while "0" is
		// shown as "0" and not as 0.0. Any other non-numeric value throws in parseInt.
		if(data.optString("responseRate").equals("0")){
			rate_look.setText(data.optString("responseRate"));
		}else{
			int i = Integer.parseInt(data.optString("responseRate"));
			float result = (float) i / 10;
			rate_look.setText("" + result);
		}
		if(data.optString("professionalRate").equals("0")){
			tv_professionalRate.setText(data.optString("professionalRate"));
		}else{
			int i = Integer.parseInt(data.optString("professionalRate"));
			float result = (float) i / 10;
			tv_professionalRate.setText("" + result);
		}
		// These two rates are shown as given, with a percent sign added.
		rate_recently.setText(data.optString("viewPositionRate") + "%");
		rate_ok.setText(data.optString("positionFilterRate") + "%");
		tv_person.setText(data.optString("applyCount") + getString(R.string.apply_person_num));
		String date_update = data.optString("refreshTime");
		String  date_updata = getString(R.string.post_refresh_for_date);
		// refreshTime is passed to DateUtil.getMonthDate as the raw string from the reply.
		tv_update.setText(date_updata + " " + DateUtil.getMonthDate(date_update));
		String detailAddress = data.optString("detailedAddress");
		// The city name comes from WriteAndReadSdk. The detailed address is appended after " | "
		// only when present.
		if((detailAddress != null) && (!"".equals(detailAddress))){
			position_detail_distence.setText(WriteAndReadSdk.getStrAdrress(data.optString("positionCity"), getActivity())+" | "+detailAddress);
		} else {
			position_detail_distence.setText(WriteAndReadSdk.getStrAdrress(data.optString("positionCity"), getActivity()));
		}
		// The cover path is relative to the server root. The image is loaded only when "coverImg"
		// is non-empty, so the layout's default image stays otherwise.
		String imgPath = "http://www.recruitapp.example/compass/" + data.optString("coverImg");
		if (!(data.optString("coverImg").equals(""))) {
			ImageLoader.getInstance().displayImage(imgPath, companyImg,imageLoadinglistener);
		}
//		公司标签
		String tradewordzh = "";
		// Company tags follow the same language choice and tag-building pattern as the benefits,
		// using blue tags in word_posionConfig. Here an empty list skips the block, but "null," is
		// not treated specially.
		if("zh".equals(lan)){
			tradewordzh = data.optString("tradeWordZH");
		}else{
			tradewordzh = data.optString("tradeWordEN");
		}
		if((tradewordzh != null) && (!"".equals(tradewordzh))){
			String arrayWord = tradewordzh;
			String[] arraySelcet = arrayWord.split(",");
			for(int i=0;i<arraySelcet.length;i++){
				if((arraySelcet[i] != null) && (!"".equals(arraySelcet[i]))){
					word_posionConfig.setVisibility(View.VISIBLE);
					TextView textview = new TextView(getActivity());
					textview.setText(arraySelcet[i]);
					textview.setTextColor(getResources().getColor(R.color.title_bg));
					textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
					word_posionConfig.addView(textview);
				} else {
					word_posionConfig.setVisibility(View.GONE);
				}
			}
		}
		if(data.optString("description") != null){
			positionContentTextView.setText(data.optString("description"));
		}
		String characterGood = "";
		if("zh".equals(lan)){
			characterGood = data.optString("characterGoodZH");
		}else{
			characterGood = data.optString("characterGoodEN");
		}
		// Personality tags use the same "null," check as the benefits and add blue tags to
		// word_personality.
		if((characterGood != null) && (!"null,".equals(characterGood))){
			String arrayPersonal = characterGood;
			String[] arrayPersonali = arrayPersonal.split("\\,");
			for(int i=0;i<arrayPersonali.length;i++){
				if((arrayPersonali[i] != null) && (!"".equals(arrayPersonali[i]))){
					word_personality.setVisibility(View.VISIBLE);
					TextView textview = new TextView(getActivity());
					textview.setText(arrayPersonali[i]);
					textview.setTextColor(getResources().getColor(R.color.title_bg));
					textview.setBackgroundResource(R.drawable.coner_round_blue_pos);
					word_personality.addView(textview);
				} else {
					word_personality.setVisibility(View.GONE);
				}
			}
		}
		// Maps each education code from "0" to "9" to its label. Code "0" uses the resume_edu10
		// string, and every other code n uses resume_eduN. The joined list has its final " | "
		// removed, as with languages.
		String education = data.optString("education");
		if(education != null){
			String educate = education;
			String[] educates = educate.split(",");
			String educatess = "";
			for(int i=0;i<educates.length;i++){
				switch (educates[i]) {
					case "0":
						educatess = educatess+getResources().getString(R.string.resume_edu10) + " | ";
						break;
					case "1":
						educatess = educatess+getResources().getString(R.string.resume_edu1) + " | ";
						break;
					case "2":
						educatess = educatess+getResources().getString(R.string.resume_edu2) + " | ";
						break;
					case "3":
						educatess = educatess+getResources().getString(R.string.resume_edu3) + " | ";
						break;
					case "4":
						educatess = educatess+getResources().getString(R.string.resume_edu4) + " | ";
						break;
					case "5":
						educatess = educatess+getResources().getString(R.string.resume_edu5) + " | ";
						break;
					case "6":
						educatess = educatess+getResources().getString(R.string.resume_edu6) + " | ";
						break;
					case "7":
						educatess = educatess+getResources().getString(R.string.resume_edu7) + " | ";
						break;
					case "8":
						educatess = educatess+getResources().getString(R.string.resume_edu8) + " | ";
						break;
					case "9":
						educatess = educatess+getResources().getString(R.string.resume_edu9) + " | ";
						break;
					default:
						break;
				}
			}
			if(educatess.length() > 1){
				educatess = educatess.substring(0, educatess.length() - 3);
			}
			textviewEdcation.setText(educatess);
		}
		//		发布日期
		date_resum = data.optString("createTime");
		String post_desc = getString(R.string.post_publish_for_date);
		textviewPublicTime.setText(post_desc + " " + DateUtil.getMonthDate(date_resum));
		// Builds nine id/name pairs with ids "0" to "8" and the same labels as the audience codes
		// above. They are appended to personList on each call.
		for(int i=0;i<9;i++){
			PositionNatureModel model = new PositionNatureModel();
			switch (i) {
			case 0:
				model.setId("0");
				model.setName(getResources().getString(R.string.positioncan0));
				break;
			case 1:
				model.setId("1");
				model.setName(getResources().getString(R.string.positioncan1));
				break;
			case 2:
				model.setId("2");
				model.setName(getResources().getString(R.string.positioncan2));
				break;
			case 3:
				model.setId("3");
				model.setName(getResources().getString(R.string.positioncan3));
				break;
			case 4:
				model.setId("4");
				model.setName(getResources().getString(R.string.positioncan4));
				break;
			case 5:
				model.setId("5");
				model.setName(getResources().getString(R.string.positioncan5));
				break;
			case 6:
				model.setId("6");
				model.setName(getResources().getString(R.string.positioncan6));
				break;
			case 7:
				model.setId("7");
				model.setName(getResources().getString(R.string.positioncan7));
				break;
			case 8:
				model.setId("8");
				model.setName(getResources().getString(R.string.positioncan8));
				break;
			default:
				break;
			}
			personList.add(model);
		}
		//是否已申请
		int isApply = Integer.parseInt(data.optString("isApply"));
		// isApply 1 disables the apply button with the already-applied look, and 0 enables it with
		// the apply look. Any other number leaves the button as it was.
		if (isApply == 1) {
			sendResumePositionDeil.setBackgroundColor(getResources().getColor(R.color.applyed_position));
			sendResumePositionDeil.setTextColor(getResources().getColor(R.color.white));
			sendResumePositionDeil.setText(getResources().getString(R.string.already_applied));
			sendResumePositionDeil.setClickable(false);
		} else if (isApply == 0) {
			sendResumePositionDeil.setBackgroundColor(getResources().getColor(R.color.seachest_blue_bg));
			sendResumePositionDeil.setTextColor(getResources().getColor(R.color.white));
			sendResumePositionDeil.setText(getResources().getString(R.string.apply_job));
			sendResumePositionDeil.setClickable(true);
		}
		// Industry text depends on which of trade type and job type are non-empty. With both, it
		// shows "trade | job"; with one, only that one's label; with neither, an empty string.
		String tradeType = data.optString("tradeType");
		String positionType = data.optString("jobType");
		if (tradeType != null && positionType != null) {
			if (("".equals(tradeType)) && !("".equals(positionType))) {
				industry.setText(WriteAndReadSdk.getStrJobType(positionType,getActivity()));
			} else if (!("".equals(tradeType)) && ("".equals(positionType))) {
				industry.setText(WriteAndReadSdk.getProfessionType(tradeType, getActivity()));
			} else if (!("".equals(tradeType)) && !("".equals(positionType))) {
				industry.setText(WriteAndReadSdk.getProfessionType(tradeType, getActivity())+" | "+WriteAndReadSdk.getStrJobType(positionType,getActivity()));
			} else {
				industry.setText("");
			}
		}
		
		String address = data.optString("companyAddress");
		txtPositionAddess.setText(address);
		
		String cNature = data.optString("companyType");//公司性质
		
		// Company type is a comma list of codes "0" to "9". Unknown codes are skipped, and the
		// joined labels have the final " | " removed when anything matched.
		String[] cNatures = cNature.split(",");
		String cNatureStrs = "";
		for(int i=0;i<cNatures.length;i++){
			switch (cNatures[i]) {
				case "0":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_owned)) + " | ";
					break;
				case "1":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_join)) + " | ";
					break;
				case "2":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_own)) + " | ";
					break;
				case "3":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_out)) + " | ";
					break;
				case "4":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_fight)) + " | ";
					break;
				case "5":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_500)) + " | ";
					break;
				case "6":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_own_all)) + " | ";
					break;
				case "7":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_no_money)) + " | ";
					break;
				case "8":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_have_money)) + " | ";
					break;
				case "9":
					cNatureStrs = cNatureStrs + (getResources().getString(R.string.search_title_other)) + " | ";
					break;
				default:
					break;
			}
		}
		if(!cNatureStrs.equals("")){
			cNatureStrs = cNatureStrs.substring(0, cNatureStrs.length() - 3);
		}
		txtPositionCompanyType.setText(cNatureStrs);
		
		String scale = data.optString("scale");//公司规模
		if((scale != null) && (!"".equals(scale))){
			// Scale codes "0" to "4" map to resume_scale2 to resume_scale6, two steps higher than
			// the code. Other values leave the layout text as it was.
			switch (scale) {
				case "0":
					txtPositionScale.setText(getResources().getString(R.string.resume_scale2));
					break;
				case "1":
					txtPositionScale.setText(getResources().getString(R.string.resume_scale3));
					break;
				case "2":
					txtPositionScale.setText(getResources().getString(R.string.resume_scale4));
					break;
				case "3":
					txtPositionScale.setText(getResources().getString(R.string.resume_scale5));
					break;
				case "4":
					txtPositionScale.setText(getResources().getString(R.string.resume_scale6));
					break;
				default:
					break;
			}
		}
		
		String jobexpS = data.optString("workExpBegin");//要求的经验
		String jobexpE = data.optString("workExpEnd");//要求的经验
		// Experience uses the same "-1" rule as the salary. For example, "1" and "3" become "1-3"
		// plus the years suffix, and a "-1" on either side shows the unlimited text.
		if(!("-1".equals(jobexpS)) && !("-1".equals(jobexpE))){
			txtJobExce.setText(jobexpS+"-"+jobexpE+getResources().getString(R.string.position_detail_years));
		} else {
			txtJobExce.setText(getResources().getString(R.string.unlimited));
		}
		
		String jobType = data.optString("property");//工作性质
		// Job nature codes "0" to "4" are mapped, joined and trimmed the same way as the
		// languages.
		if(jobType != null){
			String[] jobTypes = jobType.split(",");
			String jobTypess = "";
			for(int i=0;i<jobTypes.length;i++){
				switch (jobTypes[i]) {
					case "0":
						jobTypess = jobTypess+getResources().getString(R.string.search_title_full_time) + " | ";
						break;
					case "1":
						jobTypess = jobTypess+getResources().getString(R.string.search_title_part_time) + " | ";
						break;
					case "2":
						jobTypess = jobTypess+getResources().getString(R.string.search_title_practice) + " | ";
						break;
					case "3":
						jobTypess = jobTypess+getResources().getString(R.string.search_title_wish) + " | ";
						break;
					case "4":
						jobTypess = jobTypess+getResources().getString(R.string.search_title_work_form_home) + " | ";
						break;
					default:
						
						break;
				}
			}
			if(jobTypess.length() > 1){
				jobTypess = jobTypess.substring(0, jobTypess.length() - 3);
			}
			txtJobType.setText(jobTypess);
		}
		
	}

	/**
	 * Dispatches the clicks of the buttons registered in initViews. The chat, save and apply
	 * actions first check auto login and open the login screen when it fails.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.PositonContent_Chat:
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			// The chat screen gets the recruiter's IM user name as "userId", plus the job summary
			// stored by setPositionInfo. Before the details reply these fields are still null.
			if(GlobalApplication.getInstance().autoLogin())
			{
				if(ImId != null){
					intent.putExtra("userId", imUserName);
					intent.putExtra("nickName", ImNickname);
					intent.putExtra("positionName", positionName);
					intent.putExtra("salaryBegin", salaryBegin);
					intent.putExtra("salaryEnd", salaryEnd);
					intent.putExtra("workExpBegin", workExpBegin);
					intent.putExtra("workExpEnd", workExpEnd);
					intent.putExtra("education", education);
					startActivity(intent);
				}
			}
			else
			{
				startActivity(new Intent(getActivity(), UserCenterLoginActivity.class));
			}
			break;
			
		// Sends a remove request under tag 2 when flag says the position is saved, otherwise an
		// add request under tag 1. flag changes only when the reply reports success.
		case R.id.PositonContent_Save:
			if(GlobalApplication.getInstance().autoLogin())
			{
				//收藏
				if(flag)
				{
					map= new HashMap<String, String>();
					map.put("id", positionId);
					map.put("type", "position");
					map.put("operation", "remove");
					HttpHelper.getInstance().getData("https://www.recruitapp.example/compass/user/p/Collect?", getActivity(), handler, 2, true, map);
				}
				else
				{
					map= new HashMap<String, String>();
					map.put("id", positionId);
					map.put("type", "position");
					map.put("operation", "add");
					HttpHelper.getInstance().getData("https://www.recruitapp.example/compass/user/p/Collect?", getActivity(), handler, 1, true, map);
				}
			}
			else
			{
				startActivity(new Intent(getActivity(), UserCenterLoginActivity.class));
			}
			break;
		// Opens the share menu; the outcome is reported to onComplete, onError or onCancel.
		case R.id.PositonContent_Share:
			showShare();
			break;
		case R.id.PositonContent_Picture:
			// Renders the scroll view's content to an image file through ContentToPictureUtils and
			// reports whether it worked.
			Boolean pic = ContentToPictureUtils.scrollviewContent2Png(getActivity(),scrollView);
			if(pic){
				Toast.makeText(getActivity(), getResources().getString(R.string.create_jpg_success), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getActivity(), getResources().getString(R.string.create_jpg_fail), Toast.LENGTH_LONG).show();
			}
			break;
		// Applying starts by fetching the remaining-applications count under tag 9. The dialog
		// opens only when that reply parses.
		case R.id.SendResume_positionDeil:
			if(GlobalApplication.getInstance().autoLogin())
			{
				map= new HashMap<String, String>();
				HttpHelper.getInstance().getData("https://www.recruitapp.example/compass/user/MyPending?", getActivity(), handler,9, false, map);
				
			}else {
				startActivity(new Intent(getActivity(), UserCenterLoginActivity.class));
			}

			break;
		// Writes the recruiter fields into the fragment's own arguments bundle and passes the
		// whole bundle on. The recruiter screen therefore also receives the position and company
		// ids.
		case R.id.linear_layout_hr_info:
			bundle.putString("id", HrId);
			bundle.putString("hrNickname", imUserName);
			bundle.putString("nickName", ImNickname);
			bundle.putInt("hrIdentity", hrIdentity);
			Intent intent2 = new Intent(getActivity(), HRinfoDetail.class);
			intent2.putExtras(bundle);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a one-key share with the app's title, text, image and link.
	 */
	private void showShare() {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle( getString(R.string.share_app_names));
		oks.setTitleUrl("http://www.recruitapp.example/mobile/index.html");
		oks.setText(getString(R.string.share_app_fname));
		oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/bPUOVxdwXZLKCibia7WR2EsGY6kercxJZ5d7yuth7HP1IkRxV1ymcnnMzlqo9C0pHmGU7RDfTfjLm4sVEyPzZ8ibw/0?wx_fmt=png");
		oks.setUrl("http://www.recruitapp.example/mobile/index.html");
		oks.setComment("-"+getString(R.string.app_name)+"-");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.recruitapp.example/mobile/index.html");
		// Registering this fragment as callback routes the share result to the three
		// PlatformActionListener methods below.
		oks.setCallback(this);
		oks.show(getActivity());
	}

	/**
	 * A cancelled share changes no state.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}

	/**
	 * Records which platform the share went through and marks that a share completed.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		data  = dataExchange(arg0.toString());
		shareFlag = true;
	}

	/**
	 * Looks for a known platform class name in the platform's string form, in a fixed order, and
	 * returns its code from "0" to "4". Any other platform gives "5".
	 */
	private String dataExchange(String data)
	{
		return data.indexOf("cn.sharesdk.wechat.friends.Wechat") != -1 ? "0" :
			data.indexOf("cn.sharesdk.wechat.moments.WechatMoments") != -1 ? "1" :
				data.indexOf("cn.sharesdk.sina.weibo.SinaWeibo") != -1 ? "2" :
					data.indexOf("cn.sharesdk.tencent.qzone.QZone") != -1 ? "3" :
						data.indexOf("cn.sharesdk.wechat.favorite.WechatFavorite") != -1 ? "4" :"5";
	}
	
	/**
	 * A failed share changes no state and shows no message.
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
	}
}
