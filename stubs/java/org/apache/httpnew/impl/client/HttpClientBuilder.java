/*
 * Stand-in for the renamed HttpClient copy (org.apache.httpnew): builds a CloseableHttpClient on
 * Apache HttpClient 4.5's HttpClientBuilder.
 */
package org.apache.httpnew.impl.client;

import org.apache.httpnew.impl.conn.PoolingHttpClientConnectionManager;

public class HttpClientBuilder {
	private final org.apache.http.impl.client.HttpClientBuilder builder =
			org.apache.http.impl.client.HttpClientBuilder.create();

	HttpClientBuilder() {
	}

	public HttpClientBuilder setConnectionManager(PoolingHttpClientConnectionManager manager) {
		builder.setConnectionManager(manager);
		return this;
	}

	public CloseableHttpClient build() {
		return new CloseableHttpClient(builder.build());
	}
}
