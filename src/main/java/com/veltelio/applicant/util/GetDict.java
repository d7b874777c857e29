/*
 * Lazily created singleton that downloads the app's lookup dictionary from the server and keeps it
 * in memory. Creating the instance starts an asynchronous POST. Only when that request succeeds
 * are version and the four JSONArray lists filled and version copied into the "login"
 * SharedPreferences, so every getter returns null until then. getCodeMessage searches the loaded
 * code list, and compareVersion starts a fresh download when the given version differs from the
 * stored one.
 */
package com.veltelio.applicant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data key - value - type The dictionary is LoadResumeInfo and Preference
 * 
 */
public class GetDict {

	private static volatile GetDict getDict;
	private String version;
	private Context context;
	private JSONArray codeList;
	private JSONArray cityList;
	private JSONArray jobList;
	private JSONArray tradeList;

	private GetDict(Context context) {
		// The request is asynchronous, so assigning context afterwards is harmless; the callback
		// uses the captured parameter, not the field.
		LoadResumeInfo(context);
		this.context = context;
	}

	/**
	 * Double-checked locking on the volatile field: only the first caller's context is kept, and
	 * later context arguments are ignored.
	 */
	public static GetDict getInstance(Context context) {
		if (getDict == null) {
			synchronized (GetDict.class) {
				if (getDict == null)
					getDict = new GetDict(context);
			}
		}
		return getDict;
	}

	private void LoadResumeInfo(final Context context) {
		String URL = "http://www.jobserver.example/compass/p/GetDict";
		getLanguageEnv(context);
		RequestParams params = new RequestParams();
		// zh-CN and zh-TW both send zh; every other language, for example fr, sends en.
		params.add("lan", getLanguageEnv(context).startsWith("zh") ? "zh" : "en");
		AsyncHttpUtil.AsyncPost(URL, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode,
								headers,
								response);
						version = response
								.optString("version");
						JSONObject data;
						try {
							data = response
									.optJSONObject("data");
							// Arrays are assigned in order, so if a later key is missing, the
							// earlier lists hold new data while the rest keep their previous
							// values.
							codeList = data
									.getJSONArray("codeList");
							cityList = data
									.getJSONArray("cityList");
							jobList = data.getJSONArray("jobList");
							tradeList = data
									.getJSONArray("tradeList");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after the try block, so the version is stored even when parsing the
						// lists failed.
						SharedPreferences sp = context
								.getSharedPreferences(
										"login",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp
								.edit();
						editor.putString("version",
								version);
						editor.commit();
					}

					@Override
					public void onFailure(
							int statusCode,
							Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode,
								headers,
								throwable,
								errorResponse);
					}

				});
	}

	private String getLanguageEnv(Context context) {
		Locale locale = context.getResources()
				.getConfiguration().locale;
		// Locale zh_CN gives zh-CN, zh_HK gives zh-TW, en_US gives en, and any other language,
		// such as ja, is returned unchanged.
		String languageName = locale.getLanguage();
		String country = locale.getCountry().toLowerCase();
		if ("zh".equals(languageName)) {
			if ("cn".equals(country)) {
				languageName = "zh-CN";
			} else {
				languageName = "zh-TW";
			}
		} else if ("en".equals(languageName)) {
			languageName = "en";
		}
		return languageName;
	}

	/**
	 * 获取代码列表
	 * 
	 */
	public JSONArray getCodeList() {
		return codeList;
	}

	/**
	 * 获取地址
	 * 
	 */
	public JSONArray getCityList() {
		return cityList;
	}

	/**
	 * 获取工作类型
	 * 
	 */
	public JSONArray getJobList() {
		return jobList;
	}

	/**
	 * 获取行业类型
	 * 
	 */
	public JSONArray getTradeList() {
		return tradeList;
	}

	public static GetDict getGetDict() {
		return getDict;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * analysis key - value
	 * 
	 */
	public String getCodeMessage(String code)
			throws JSONException {
		String codeMessage = null;
		if (codeList != null) {
			for (int i = 0; i < codeList.length(); i++) {
				JSONObject ob = codeList.getJSONObject(i);
				String strCode = ob
						.optString("code");
				// No break, so when several entries share a code the last one's name wins; returns
				// null if none match or the list is not loaded.
				if (code.equals(strCode)) {
					codeMessage = ob.optString("name");
				}
			}
		}
		return codeMessage;

	}

	/**
	 * contrast Version,if different rewrite read
	 * 
	 */
	public Boolean compareVersion(String ver) {
		Boolean flag = true;
		try {
			// Returns false only when an exception occurs, such as a null ver; a reload runs
			// asynchronously, so the lists stay stale until its response arrives.
			if (!ver.equals(version)) {
				LoadResumeInfo(context);
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
