/*
 * Stand-in for the renamed HttpClient copy (org.apache.httpnew): an HTTP client that must be
 * closed. It hands each request on to Apache HttpClient 4.5's CloseableHttpClient.
 */
package org.apache.httpnew.impl.client;

import org.apache.http.protocol.HttpContext;
import org.apache.httpnew.client.methods.CloseableHttpResponse;
import org.apache.httpnew.client.methods.HttpPostHC4;

import java.io.Closeable;
import java.io.IOException;

public class CloseableHttpClient implements Closeable {
	private final org.apache.http.impl.client.CloseableHttpClient client;

	CloseableHttpClient(org.apache.http.impl.client.CloseableHttpClient client) {
		this.client = client;
	}

	public CloseableHttpResponse execute(HttpPostHC4 request) throws IOException {
		return new CloseableHttpResponse(client.execute(request));
	}

	public CloseableHttpResponse execute(HttpPostHC4 request, HttpContext context) throws IOException {
		return new CloseableHttpResponse(client.execute(request, context));
	}

	@Override
	public void close() throws IOException {
		client.close();
	}
}
