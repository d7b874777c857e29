/*
 * Shows the user's point totals and offers a referral share. When autoLogin succeeds, initObj
 * requests the level data with code 0, and handleMessage fills the total, remaining and used
 * counts from the reply. A missing reply or a non-zero code shows zeros instead. The share button
 * opens a one-key share sheet built around a referral link that carries the user's id, or opens
 * the login screen when autoLogin fails. The share callbacks only log, except onComplete, which
 * stores a platform code in data and sets shareFlag, which onResume then clears.
 */
package com.veltelio.applicant.ui.homeActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.UserLevelModel;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomToast;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级说明
 */
public class UserLevelActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	private UserLevelModel model;
	private TextView totalNumber;// 总分
	private TextView surplusNumber;// 剩余分
	private TextView usedNumber;// 已用分
	private TextView enjoyPrivilegesAInfo;
	private TextView enjoyPrivilegesAaInfo;// 开通达人说明
	private TextView shareToFriend;

	/**
	 * Set by onComplete: it marks a finished share until the next onResume.
	 */
	private boolean shareFlag = false;
	/**
	 * Holds the code that dataExchange returns for the platform last shared to.
	 */
	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.act_user_level);
		init();

	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 0:

			Gson gson = new Gson();

			// The null check below covers a reply that Gson maps to no object.
			model = gson.fromJson(msg.obj.toString(), UserLevelModel.class);
			if (model != null && model.getCode() == 0) {
				// A null max or cost counts as 0.
				int max = model.getMax() == null ? 0 : model.getMax();// 总分
				int used = model.getCost() == null ? 0 : model.getCost();// 已用
				totalNumber.setText(String.valueOf(max));
				// The remaining count never goes negative: max 100 with 30 used shows 70, and max
				// 20 with 30 used shows 0.
				if (max < used) {
					surplusNumber.setText("0");
				} else {
					surplusNumber.setText(String.valueOf(max - used));// 剩余
				}
				usedNumber.setText(String.valueOf(used));

			} else {
				totalNumber.setText("0");
				surplusNumber.setText("0");
				usedNumber.setText("0");
			}

			break;
		// 微信分享成功接口
		case 33:

			// Expects a JSON object with an integer code. A reply without code returns false
			// early, and only Constants.CODE_SUCCEED shows the success toast.
			try {
				JSONObject json = new JSONObject(msg.obj.toString());

				if (json == null || !json.has("code")) {
					return false;
				}
				int code = json.getInt("code");
				if (code == Constants.CODE_SUCCEED) {
					CustomToast.newToastShort(this, R.string.access);
				}

			} catch (JSONException e) {
				// Malformed JSON falls here and shows the data-is-null toast.
				e.printStackTrace();
				CustomToast.newToastShort(this,
						R.string.dataIsNull);
			}
			break;

		default:
			break;

		}
		// Every case ends by returning false.
		return false;
	}

	@Override
	protected void initViews() {
		title.setText(R.string.user_level);
		totalNumber = (TextView) findViewById(R.id.totalNumber);
		surplusNumber = (TextView) findViewById(R.id.surplusNumber);
		usedNumber = (TextView) findViewById(R.id.usedNumber);
		enjoyPrivilegesAInfo = (TextView) findViewById(R.id.enjoyPrivilegesAInfo);
		enjoyPrivilegesAaInfo = (TextView) findViewById(R.id.enjoyPrivilegesAaInfo);
		shareToFriend = (TextView) findViewById(R.id.shareToFriend);
		shareToFriend.setOnClickListener(this);

		// Builds an HTML string so that only the number resource is colored, and Html.fromHtml
		// turns the font tag into styled text.
		String aaInfo = getResources().getString(R.string.enjoy_privileges_aa_info)
				+ "<font color='#f8931e'>"
				+ getResources().getString(R.string.enjoy_privileges_aa_info_num) + "</font>"
				+ getResources().getString(R.string.enjoy_privileges_aa_info_unit);

		enjoyPrivilegesAaInfo.setText(Html.fromHtml(aaInfo));

	}

	@Override
	protected void initObj() {
		if (GlobalApplication.getInstance().autoLogin()) {
			Map<String, String> map = new HashMap<String, String>();
			// The request goes out with an empty parameter map, and only when autoLogin is true,
			// so a logged-out user's counts are left untouched.
			HttpHelper.getInstance().getData("http://www.jobhub.example/compass/user/MyLevel?", this, handler, 0, false, map);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareToFriend:
			if (GlobalApplication.getInstance().autoLogin()) {
				showShare();
			} else {
				startActivity(new Intent(this, UserCenterLoginActivity.class));
			}
			break;

		default:
			break;
		}
	}

	private void showShare() {
		// The SDK is initialised each time before the sheet is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share_app_names));
		// The same referral URL, ending in the user's id, is used for the title link, the content
		// link and the site link.
		oks.setTitleUrl("http://www.jobhub.example/mobile/reg.html?ref=" + GlobalApplication.getInstance().getUserModel().getId());
		oks.setText(getString(R.string.share_app_fname));
		oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/bPUOVxdwXZLKCibia7WR2EsGY6kercxJZ5d7yuth7HP1IkRxV1ymcnnMzlqo9C0pHmGU7RDfTfjLm4sVEyPzZ8ibw/0?wx_fmt=png");
		oks.setUrl("http://www.jobhub.example/mobile/reg.html?ref=" + GlobalApplication.getInstance().getUserModel().getId());
		oks.setComment("-" + getString(R.string.app_name) + "-");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.jobhub.example/mobile/reg.html?ref=" + GlobalApplication.getInstance().getUserModel().getId());
		// Routes share results back to this activity's onComplete, onError and onCancel.
		oks.setCallback(this);
		oks.show(this);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Logs.w("onCancel");

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Logs.w("onComplete " + arg0);
		data = dataExchange(arg0.toString());
		shareFlag = true;

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Logs.w("share onError");
	}

	/**
	 * Matches substrings of the Platform's toString in order. For example, a string containing the
	 * moments class name yields "1", and anything that matches none of them yields "5".
	 */
	private String dataExchange(String data) {
		if (data.indexOf("cn.sharesdk.wechat.friends.Wechat") != -1) {// 微信
			return "0";
		} else if (data.indexOf("cn.sharesdk.wechat.moments.WechatMoments") != -1) {// 朋友圈
			return "1";
		} else if (data.indexOf("cn.sharesdk.sina.weibo.SinaWeibo") != -1) {// 新浪微博
			return "2";
		} else if (data.indexOf("cn.sharesdk.tencent.qzone.QZone") != -1) {// 空间
			return "3";
		} else if (data.indexOf("cn.sharesdk.wechat.favorite.WechatFavorite") != -1) {// 微信收藏
			return "4";
		} else {// 其他
			return "5";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only resets the flag, and nothing else here reacts to a completed share.
		if (shareFlag) {
			shareFlag = false;
		}
	}

}
