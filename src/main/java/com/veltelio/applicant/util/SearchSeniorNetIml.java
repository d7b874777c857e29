/*
 * Sends a CrPosition as a Gson JSON body to url and parses a status-200 reply into Result; other
 * statuses give null. Unlike HttpUtil, any failure is rethrown as a RuntimeException, and the
 * client is shut down in finally either way. The call blocks, so it must run off the main thread.
 */
package com.veltelio.applicant.util;

import com.google.gson.Gson;
import com.veltelio.applicant.dbModel.CrPosition;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SearchSeniorNetIml extends NetWorkInf {
	private CrPosition crPosition;
	private Gson jsonT = new Gson();
	public SearchSeniorNetIml(CrPosition crPosition ,String url) {
		this.crPosition = crPosition;
		this.url = url;
	}

	@Override
	public Result doPost() {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		try {
			// 以JSON字符串作为请求体
       	 StringEntity entity = new StringEntity(jsonT.toJson(crPosition).toString(), "UTF-8"); 
       	entity.setContentEncoding("UTF-8"); 
       	entity.setContentType("application/json;charset=UTF-8");  
       	post.setEntity(entity);
			
			HttpResponse res = client.execute(post);
			Result result = null;
			if(res.getStatusLine().getStatusCode()==200)
			{
				String rev = EntityUtils.toString(res.getEntity());
				// toJson of the body string prints it as a quoted, escaped JSON string literal,
				// not the raw text.
				System.out.println(jsonT.toJson(rev));
				result = jsonT.fromJson(rev, Result.class);
			}
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		
	}

}
