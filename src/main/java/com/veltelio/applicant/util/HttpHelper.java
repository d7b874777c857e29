/*
 * Sends form POSTs through the app-wide Volley queue and acts on the "code" field of each JSON
 * reply. getData adds the stored access token to the caller's map and posts it. analysisResult
 * then handles the reply: code "0" goes to the caller's Handler as message flag, code "2" starts a
 * refresh through getJsonObjects, code "3" opens the login screen, and other codes show a toast.
 * getJsonObjects posts the refresh token, stores the new token pair in GlobalApplication and
 * replays the first request through getData. uploadFileService runs a blocking upload on its own
 * thread and delivers its result to a Handler the same way.
 */
package com.veltelio.applicant.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.widget.Alert;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	/**
	 * The one instance returned by getInstance; tokenMap lives on it, so every refresh shares that
	 * map.
	 */
	private static HttpHelper service;
	private static final String TAG = HttpHelper.class
			.getSimpleName();

	/**
	 * Creates the instance on the first call and returns the same one after that.
	 */
	public static HttpHelper getInstance() {
		if (service == null) {
			service = new HttpHelper();
		}
		return service;
	}

	// 获取数据POST
	public void getData(final String method, final Activity activity,
			final Handler handler, final int flag, final boolean isHaveBar,
			final Map<String, String> map) {
		// method is the full URL to post to and map is the form body; getParams writes the access
		// token into map itself. The progress shown here is closed by analysisResult or by the
		// error listener.
		if (isHaveBar) {
			Alert.showProgress(true, activity);
		}
		StringRequest request = new StringRequest(Request.Method.POST, method,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Logs.i(response);
						// The URL, handler, flag and map travel along so that a code "2" reply can
						// replay this exact request after a token refresh.
						analysisResult(response, method, activity, handler,
								flag, isHaveBar, map);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Alert.dismissProgress();
						Toast.makeText(activity,
								VolleyErrorHelper.getMessage(error, activity),
								Toast.LENGTH_SHORT).show();
						// Only the screen whose class is named LaunchAdvActivity reacts further:
						// it opens MainActivity and finishes, so a failed request there still
						// moves the user on.
						if (activity.getClass().getSimpleName().toString()
								.equals("LaunchAdvActivity")) {
							activity.startActivity(new Intent(activity,
									MainActivity.class));
							activity.finish();
						}
					}
				}) {

			// Runs when Volley builds the body, so the token read here is the one stored at send
			// time; a replay after a refresh picks up the new token.
			@Override
			protected Map<String, String> getParams() {

				String token = "";
				// A missing token is sent as an empty value, so the access_token key is in every
				// body.
				if (GlobalApplication.getInstance().getAccessToken() == null) {
					token = "";
				} else {
					token = GlobalApplication.getInstance().getAccessToken();
				}
				map.put("access_token", token);
				// This loop only builds a log line. For a map holding id=5 it yields
				// "&id=5&access_token=***" (in the map's iteration order), and the replace below
				// drops the leading "&" before the text is appended straight after the URL.
				Iterator<?> iter = map.entrySet().iterator();
				StringBuilder params = new StringBuilder();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					// 日志中不输出token
					params.append("&" + entry.getKey() + "="
							+ ("access_token".equals(entry.getKey()) ? "***"
									: entry.getValue()));

				}
				Logs.i(method + params.replace(0, 1, ""));

				// The caller's own map is returned, so after the call it still holds the
				// access_token entry.
				return map;
			}

		};

		// 超时30秒，重试1次
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

		GlobalApplication.getInstance().getRequestQueue().add(request);

	}

	/**
	 * Form body of the refresh request: analysisResult clears and fills it, then getParams of the
	 * refresh request sets refresh_token again.
	 */
	private Map<String, String> tokenMap = new HashMap<String, String>();
	/**
	 * Time in milliseconds of the last dead-session redirect that isFastDoubleClick let through;
	 * it is static, so the whole process shares it, and it starts at 0 so the first check always
	 * passes.
	 */
	private static long lastClickTime = 0;

	// 重新获取tokenPost
	public synchronized void getJsonObjects(final String method,
			final String methods, final Activity activity,
			final Handler handler, final int flag, final boolean isHaveBar,
			final Map<String, String> map) {
		// method is the refresh URL and methods is the URL to replay. The lock covers only
		// building and queuing this request; the reply comes later in the listener.
		StringRequest request1 = new StringRequest(Request.Method.POST, method,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject result = new JSONObject(response);
							// getString gives the text of an integer code too, so 3 and "3" both
							// match; a reply that is not JSON or lacks code ends in the catch
							// below, which only logs.
							if (result.getString("code").equals("3")) {

								// The session is dead: its access token goes, so the next login does not send it.
								if (GlobalApplication.getInstance()
										.getAccessToken() == null) {
								} else {
									GlobalApplication.getInstance().setAccessToken(null);
								}
								// Only the first dead-session reply of a burst opens the login screen.
								if (!isFastDoubleClick()) {

									// MainActivity stays open under the login screen and the flag
									// is set to 1; any other screen is finished first and the flag
									// is set to 0. Auto-login is switched off in both cases.
									if (activity.getClass().getSimpleName()
											.toString().equals("MainActivity")) {

										GlobalStates.REFRESHMAINACTIVITYFRAGMENT = 1;

										GlobalApplication.getInstance()
												.setAutoLogin(false);

										activity.startActivity(new Intent(
												activity,
												UserCenterLoginActivity.class));
									} else {
										GlobalApplication.getInstance()
												.setAutoLogin(false);
										GlobalStates.REFRESHMAINACTIVITYFRAGMENT = 0;

										activity.finish();
										activity.startActivity(new Intent(
												activity,
												UserCenterLoginActivity.class));
									}

								}

							} else if (result.getString("code").equals("0")
									&& result.optJSONObject("data") != null) {
								// A fresh pair comes only with code "0" and a data object;
								// optString gives an empty string for a missing key, so a partial
								// reply stores empty tokens instead of failing.
								JSONObject result1 = result
										.optJSONObject("data");
								GlobalApplication.getInstance().setAccessToken(
										result1.optString("access_token"));
								GlobalApplication.getInstance().setRefreshToken(
										result1.optString("refresh_token"));

								// The replay goes through getData and analysisResult again, so its
								// data reaches the same handler under the same flag, and the new
								// access token replaces the old entry in map.
								getData(methods, activity, handler, flag,
										isHaveBar, map);
							} else {
								// Any other reply, including code "0" without a data object, ends
								// the refresh with the no-data toast.
								Alert.dismissProgress();
								Toast.makeText(activity, R.string.no_data,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Logs.i(e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Alert.dismissProgress();
						Toast.makeText(activity,
								VolleyErrorHelper.getMessage(error, activity),
								Toast.LENGTH_SHORT).show();
					}
				}) {
			// The refresh token is read when the body is built, and null is sent as an empty
			// value. The shared tokenMap itself is returned.
			@Override
			protected Map<String, String> getParams() {
				String token1 = "";

				if (GlobalApplication.getInstance().getRefreshToken() == null) {
					token1 = "";
				} else {
					token1 = GlobalApplication.getInstance().getRefreshToken();
				}

				tokenMap.put("refresh_token", token1);

				return tokenMap;
			}
		};
		// 超时30秒，重试1次
		request1.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		GlobalApplication.getInstance().getRequestQueue().add(request1);
	}

	private void analysisResult(String result, String method,
			final Activity activity, Handler handler, int flag,
			boolean isHaveBar, Map<String, String> map) {
		// The progress is closed before the code is read, so during a token refresh none is shown
		// until getData shows it again for the replay, when isHaveBar is true.
		Alert.dismissProgress();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("code")) {
				// 如果token过期
				if (jsonObject.getString("code").equals("2")) {
					// Fills the refresh body up front; the refresh request's getParams writes the
					// same key again when it is sent.
					tokenMap.clear();
					tokenMap.put("refresh_token", GlobalApplication.getInstance()
							.getRefreshToken());
					// The refresh endpoint is fixed; method is passed on as the URL to replay once
					// new tokens arrive.
					getJsonObjects("http://api.example/compass/p/ReAuth",
							method, activity, handler, flag, isHaveBar, map);
				} else if (jsonObject.getString("code").equals("3")) {

					// Unlike the same code in getJsonObjects, this path keeps the tokens and has
					// no time window. MainActivity opens login with startActivityForResult and
					// request code 4000, so it gets the result back; other screens stay open. The
					// error_code3 toast follows in both cases.
					if (activity.getClass().getSimpleName().toString()
							.equals("MainActivity")) {
						GlobalStates.REFRESHMAINACTIVITYFRAGMENT = 1;

						activity.startActivityForResult(new Intent(activity,
								UserCenterLoginActivity.class), 4000);

					} else {
						GlobalStates.REFRESHMAINACTIVITYFRAGMENT = 0;
						activity.startActivity(new Intent(activity,
								UserCenterLoginActivity.class));
					}

					Toast.makeText(activity, R.string.error_code3,
							Toast.LENGTH_SHORT).show();

				} else if (jsonObject.getString("code").equals("0")) {

					// This is the only branch that reaches the caller's Handler: what is the
					// caller's flag, and obj is whatever GsonUtil.getInterceptData makes of the
					// whole raw reply.
					Message msg = handler.obtainMessage();
					msg.what = flag;
					msg.obj = GsonUtil.getInterceptData(result);
					handler.sendMessage(msg);

					return;
				} else if (jsonObject.getString("code").equals("4")) {
					// From here on, each known code shows its own string resource and the handler
					// gets nothing.
					Toast.makeText(activity, R.string.error_code4,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("5")) {
					Toast.makeText(activity, R.string.error_code5,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("6")) {
					Toast.makeText(activity, R.string.error_code6,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("7")) {
					Toast.makeText(activity, R.string.error_code7,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("8")) {
					Toast.makeText(activity, R.string.error_code8,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("9")) {
					Toast.makeText(activity, R.string.error_code9,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("10")) {
					Toast.makeText(activity, R.string.error_code10,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("11")) {
					Toast.makeText(activity, R.string.error_code11,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("12")) {
					Toast.makeText(activity, R.string.error_code12,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("13")) {
					Toast.makeText(activity, R.string.error_code13,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("14")) {
					Toast.makeText(activity, R.string.error_code14,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("15")) {
					Toast.makeText(activity, R.string.error_code15,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("16")) {
					Toast.makeText(activity, R.string.error_code16,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("20")) {
					Toast.makeText(activity, R.string.error_code20,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("21")) {
					Toast.makeText(activity, R.string.error_code21,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("22")) {
					Toast.makeText(activity, R.string.error_code22,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("600")) {
					Toast.makeText(activity, R.string.error_code600,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1001")) {
					Toast.makeText(activity, R.string.error_code1001,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1002")) {
					Toast.makeText(activity, R.string.error_code1002,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1003")) {
					Toast.makeText(activity, R.string.error_code1003,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1004")) {
					Toast.makeText(activity, R.string.error_code1004,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1005")) {
					Toast.makeText(activity, R.string.error_code1005,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1006")) {
					Toast.makeText(activity, R.string.error_code1006,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1007")) {
					Toast.makeText(activity, R.string.error_code1007,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1008")) {
					Toast.makeText(activity, R.string.error_code1008,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1009")) {
					Toast.makeText(activity, R.string.error_code1009,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1010")) {
					Toast.makeText(activity, R.string.error_code1010,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1011")) {
					Toast.makeText(activity, R.string.error_code1011,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1012")) {
					Toast.makeText(activity, R.string.error_code1012,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1013")) {
					Toast.makeText(activity, R.string.error_code1013,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1014")) {
					Toast.makeText(activity, R.string.error_code1014,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1015")) {
					Toast.makeText(activity, R.string.error_code1015,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1016")) {
					Toast.makeText(activity, R.string.error_code1016,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1017")) {
					Toast.makeText(activity, R.string.error_code1017,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1018")) {
					Toast.makeText(activity, R.string.error_code1018,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1019")) {
					Toast.makeText(activity, R.string.error_code1019,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1020")) {
					Toast.makeText(activity, R.string.error_code1020,
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("code").equals("1101")) {
					Toast.makeText(activity, R.string.error_code1101,
							Toast.LENGTH_SHORT).show();
				} else {
					// A code with no branch shows its raw text; for example, code 17 shows "错误码:
					// 17".
					Toast.makeText(activity,
							"错误码: " + jsonObject.getString("code"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// A JSON reply without a code field shows the no-data toast.
				Toast.makeText(activity, R.string.no_data, Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not JSON shows the same no-data toast.
			Toast.makeText(activity, R.string.no_data, Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}

	/**
	 * Posts to url with no body; the reply or the error is only written to the log under TAG.
	 */
	public void getJsonObject(final String url, final Activity activity,
			final Handler handler, final int flag, boolean isHaveBar) {

		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i(TAG, response.toString());

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, String.valueOf(error.getMessage()));
						VolleyErrorHelper.getMessage(error, activity);

					}
				});

		GlobalApplication.getInstance().getRequestQueue().add(jr);
	}

	public void uploadFileService(final Activity act, final Handler handler,
			final String pathUrl, final String params,
			final String srcPath_filePath, final int flag) {
		// The fixed service prefix, pathUrl and params are joined with no separator, so pathUrl
		// "user/photo" with params "?id=5" gives the prefix followed by "user/photo?id=5".
		final String uploadUrl = "http://api.example/compass/" + pathUrl + params;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// UploadUtil.uploadFile blocks, so it runs on this new thread rather than the UI
				// thread.
				final String uploadFile = UploadUtil.uploadFile(srcPath_filePath,
						uploadUrl);
				// The result, whatever string UploadUtil returns, is sent from the UI thread as
				// message flag.
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage();
						msg.what = flag;
						msg.obj = uploadFile;
						handler.sendMessage(msg);
					}
				});
			}
		}).start();
	}

	// 10秒内重复触发返回true，否则记录本次时间
	private boolean isFastDoubleClick() {
		// Example: with lastClickTime 0 and time T the gap is large, so T is stored and false is
		// returned. A call at T+3000 returns true without storing anything. A call at T+12000
		// returns false and stores T+12000. A negative gap, from a clock moved back, also counts
		// as a new event.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD >= 0 && timeD <= 10000L) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
