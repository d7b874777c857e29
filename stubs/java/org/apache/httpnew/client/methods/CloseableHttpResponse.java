/*
 * Stand-in for the renamed HttpClient copy (org.apache.httpnew): a response that must be closed.
 * It wraps Apache HttpClient 4.5's CloseableHttpResponse.
 */
package org.apache.httpnew.client.methods;

import org.apache.http.HttpEntity;

import java.io.Closeable;
import java.io.IOException;

public class CloseableHttpResponse implements Closeable {
	private final org.apache.http.client.methods.CloseableHttpResponse response;

	public CloseableHttpResponse(org.apache.http.client.methods.CloseableHttpResponse response) {
		this.response = response;
	}

	public HttpEntity getEntity() {
		return response.getEntity();
	}

	/** Releases the connection back to the pool. */
	@Override
	public void close() throws IOException {
		response.close();
	}
}
