/*
 * Runs a single HTTP POST on its own thread and hands the response body to a listener. The
 * constructor keeps the shared client and request and creates a fresh per-request context. run
 * executes the request, reads the whole entity as a string, logs it with index and passes it on.
 * setOnRunResultListener must be called before start(), because run invokes the listener without a
 * null check.
 */
package com.veltelio.chat.widget;

import com.veltelio.applicant.widget.Logs;

import org.apache.http.HttpEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.httpnew.client.methods.CloseableHttpResponse;
import org.apache.httpnew.client.methods.HttpPostHC4;
import org.apache.httpnew.impl.client.CloseableHttpClient;

public class MDGetThread extends Thread {
	private final HttpContext context;
	private final HttpPostHC4 post;
	private final CloseableHttpClient httpClient;
	private OnRunResultChangeListener mOnRunResultChangeListener;
	/**
	 * Appears only in the log line, which tells apart the outputs of several threads.
	 */
	private int index;

	public MDGetThread(CloseableHttpClient httpClient, HttpPostHC4 post,
			int index) {
		this.httpClient = httpClient;
		this.context = new BasicHttpContext();
		this.post = post;
		this.index = index;
	}

	public void run() {
		String result;
		CloseableHttpResponse response;
		HttpEntity entity;
		try {
			response = httpClient.execute(post, context);
			try {
				entity = response.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(entity);
					Logs.w("index = " + index + "--" + result);
					// Runs on this worker thread, not the UI thread. Nothing is delivered when the
					// entity is null or any step throws; the exception is printed and swallowed.
					mOnRunResultChangeListener.OnRunResult(result);
				}
			} finally {
				// Closing in finally releases the response even if reading the body or the
				// listener fails.
				response.close();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void setOnRunResultListener(
			OnRunResultChangeListener onRunResultChangeListener) {
		mOnRunResultChangeListener = onRunResultChangeListener;
	}

	public interface OnRunResultChangeListener {
		public void OnRunResult(String data);
	}

}
