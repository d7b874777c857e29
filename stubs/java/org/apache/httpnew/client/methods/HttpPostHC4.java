/*
 * Stand-in for the renamed HttpClient copy (org.apache.httpnew, the "HC4" names of
 * httpclient-android): a POST request; it is Apache HttpClient 4.5's HttpPost under this name.
 */
package org.apache.httpnew.client.methods;

import org.apache.http.client.methods.HttpPost;

public class HttpPostHC4 extends HttpPost {
	public HttpPostHC4(String uri) {
		super(uri);
	}
}
