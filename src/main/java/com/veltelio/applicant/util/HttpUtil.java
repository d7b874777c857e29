/*
 * Blocking form POST helpers on Apache HttpClient, plus a network check. Each doPost variant makes
 * a new DefaultHttpClient, sends params as UTF-8 form data and shuts the client down in finally.
 * The variants differ only in what they return: a Gson-parsed Result, a Gson-parsed ResultBean, or
 * the raw body. Any failure or any status other than 200 gives null. execute blocks, so callers
 * such as NewAsyncTask run these off the main thread.
 */
package com.veltelio.applicant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.veltelio.applicant.widget.Logs;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Http通信
 *
 */
public class HttpUtil {

	private static final String RESPONSEDATA = "ResponseData";
	private static final String TAG = "HttpUtil";
	/**
	 * Set by every doPost variant to the list it was last given; it is public and static, so it
	 * holds whichever call ran most recently.
	 */
	public static ArrayList<BasicNameValuePair> mParams =null;
	private static Gson jsonT = new Gson();
    /**
     * HTTP Post获取内容
     * @param URL  请求的url地址
     *
	 * @return 返回的内容
     */
	public static Result doPost(String URL,ArrayList<BasicNameValuePair> params) {
		Logs.w("doPost URL = "+URL +"  params = "+ params);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);

			mParams = params;

		try {
			post.setEntity(new UrlEncodedFormEntity(params ,"utf-8"));
			
			HttpResponse res = client.execute(post);
			Result result = null;
			// Only status 200 is parsed; any other status falls through to return null.
			if(res.getStatusLine().getStatusCode()==200)
			{
				String rev = EntityUtils.toString(res.getEntity());
				System.out.println(RESPONSEDATA+rev);
				result = jsonT.fromJson(rev, Result.class);
				Logs.w("doPost result = "+result);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	public static ResultBean doPostOther(String URL, ArrayList<BasicNameValuePair> params) {
		Logs.w("doPost URL = "+URL +"  params = "+ params);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);

		mParams = params;

		try {
			post.setEntity(new UrlEncodedFormEntity(params ,"utf-8"));

			HttpResponse res = client.execute(post);
			System.out.println("HttpUtil"+URL+params.toString());
			System.out.println(res.getStatusLine().getStatusCode());
			ResultBean result = null;
			if(res.getStatusLine().getStatusCode()==200)
			{
				String rev = EntityUtils.toString(res.getEntity());
				result = jsonT.fromJson(rev, ResultBean.class);
				Logs.w("doPost result = "+result);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	public static String doPostJson(String URL, ArrayList<BasicNameValuePair> params) {
		Logs.w("doPost URL = "+URL +"  params = "+ params);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);
		
		mParams = params;
		
		try {
			post.setEntity(new UrlEncodedFormEntity(params ,"utf-8"));
			
			HttpResponse res = client.execute(post);
			String json = null;
			if(res.getStatusLine().getStatusCode()==200)
			{
				json = EntityUtils.toString(res.getEntity());
				Logs.w("doPost result = "+json.toString());
			}
				// For a status other than 200, json is still null here, so this variant returns
				// null the same way.
				return json;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 网络连接判断
	 * 
	 * @param context
	 *            the context
	 * 
	 * @return true 为已连接
	 */
	public static boolean isConnected(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network gives null info, so the result is false; it is true only when the
		// active network reports connected.
		if (null != info && info.isConnected()) {
			return true;
		}
		return false;
	}

}
