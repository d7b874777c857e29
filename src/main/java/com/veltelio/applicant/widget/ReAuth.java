package com.veltelio.applicant.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.AsyncHttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReAuth {

	private Context mContext;
	private boolean mReAuthing;

	public ReAuth(Context context) {
		super();
		this.mContext = context;
		
		// These policies apply to the whole process and are reset every time a ReAuth is
		// constructed. The VM policy only logs a leaked SQLite object or an unclosed Closable.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork() // 这里可以替换为detectAll()
													// 就包括了磁盘读写和网络I/O
				.penaltyLog() // 打印logcat，当然也可以定位到dropbox，通过文件保存相应的log
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects() // 探测SQLite数据库操作
				.detectLeakedClosableObjects()
				.penaltyLog() // 打印logcat
				.build());
	}

	/**
	 * 刷新token
	 */
	private void gotoReAuth() {
		RequestParams params = new RequestParams();
		params = new RequestParams();
		params.add("refresh_token", GlobalApplication.getInstance()
				.getRefreshToken());
		String URL = "https://www.madisoft.example/compass/p/ReAuth";
		AsyncHttpUtil.SyncPost(URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Logs.w("gotoReAuth response = " + response.toString());
					// With flag set to true, CodeCtrl turns server code 0 into 6, so this branch
					// runs when the server reports success; the new tokens are kept.
					if (CodeCtrl(response, true) == 6) {
						JSONObject data = response.getJSONObject("data");
						GlobalApplication.getInstance().setAccessToken(data.optString("access_token"));
						GlobalApplication.getInstance().setRefreshToken(data.optString("refresh_token"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * 通用Token处理Response
	 * 
	 * @param response
	 *            JSONObject
	 * @param flag
	 *            为 true 时，返回码 0 改为 6
	 * @return 服务端返回码；返回码 6 时返回 -1
	 */
	public int CodeCtrl(JSONObject response, boolean flag) {
		// A missing or non-numeric "code" makes parseInt throw NumberFormatException.
		int code = 0;
		String code_str = response.optString("code");
		code = Integer.parseInt(code_str);
		Logs.w("CodeCtrl code = " + code);
		switch (code) {
		case 1:
			CustomToast.newToastShort(mContext, R.string.regiser_bad);
			break;
		case 2:
			// Code 2 starts a token refresh using the stored refresh token, unless one is running.
			if (!mReAuthing) {
				mReAuthing = true;
				try {
					gotoReAuth();
				} finally {
					mReAuthing = false;
				}
			}
			break;
		case 3:
			// The session is dead: its access token goes, so the next login does not send it.
			GlobalApplication.getInstance().setAccessToken(null);
			mContext.startActivity(new Intent(mContext,
					UserCenterLoginActivity.class));
			break;
		case 4:
			CustomToast.newToastShort(mContext, R.string.regiser_error);
			break;
		case 5:
			CustomToast.newToastShort(mContext, R.string.regiser_userNofind);
			break;
		case 0:
			// This is an exact class match, so subclasses of the login activity are not finished
			// here.
			if (mContext.getClass() == UserCenterLoginActivity.class) {
				Logs.w("OK");
				CustomToast.newToastShort(mContext, R.string.regiser_access);
				((Activity) mContext).finish();
			}
			break;
		default:
			break;
		}

		// Example: server code 6 returns -1. Server code 0 returns 6 when flag is true and 0
		// otherwise. Other codes are returned unchanged.
		if (code == 6) {
			code = -1;
			Logs.w("code = 6");
		}
		if (flag) {
			if (code == 0) {
				code = 6;
			}
		}
		return code;
	}

	/**
	 * 向地址添加token
	 * 
	 * @param URL
	 *            网络跟地址,以斜杠截止
	 */
	public String addToken(String URL) {
		String token = GlobalApplication.getInstance().getAccessToken();
		if (token != null) {
			// The query is started with "?", so URL must not already carry one. With no stored
			// token, the URL is returned unchanged.
			URL = URL + "?access_token=" + token;
		}
		return URL;
	}

	/**
	 * 向地址添加token及id
	 * 
	 * @param URL
	 *            网络跟地址,以斜杠截止
	 */
	public String addToken(String URL, int id) {
		String token = GlobalApplication.getInstance().getAccessToken();
		if (token != null) {
			// Same rule as above; id is added only when a token exists.
			URL = URL + "?id=" + id + "&access_token=" + token;
		}
		return URL;
	}
}
