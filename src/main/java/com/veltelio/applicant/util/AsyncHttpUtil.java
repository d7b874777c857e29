/*
 * Holds three shared loopj HTTP clients behind static POST helpers, and the static initializer
 * gives each an 11-second timeout before any helper runs. UploadPost and AsyncPost send through
 * asyncClient and return at once, while SyncPost uses syncClient and runs the request on the
 * calling thread.
 */
package com.veltelio.applicant.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;

public class AsyncHttpUtil {

	private static AsyncHttpClient asyncClient  = new AsyncHttpClient() ;
	private static AsyncHttpClient uploadClient= new AsyncHttpClient();
	private static SyncHttpClient syncClient = new SyncHttpClient() ;
	
	static{
		// setTimeout takes milliseconds, so 11000 means 11 seconds.
		syncClient.setTimeout(11000); 
		uploadClient.setTimeout(11000);   
		asyncClient.setTimeout(11000); 
	}
	
	/*
	 * 上传
	 */
	public static void UploadPost(Context context, String url ,Header[] headers,RequestParams  paramsBin,String contentType, JsonHttpResponseHandler  responseHandler){		  
		asyncClient.post(context, url, headers, paramsBin, contentType, responseHandler);
	};
	 
	
	/*
	 * 向服务器发post请求
	 * params: text/plain; charset=utf-8
	 * params:application/octet-stream 
	 * 
	 */
	public static void AsyncPost(String url,RequestParams params,JsonHttpResponseHandler responseHandler){		
		asyncClient.post( url, params, responseHandler); 
	}
	
		/*
		 * 同步
		 */
		public static void SyncPost(String urls,RequestParams params,JsonHttpResponseHandler responseHandler){
			// Blocks the calling thread until the response handler has run, so it belongs off the
			// Android main thread.
			syncClient.post(urls, params, responseHandler);
		}
		
	}
