/*
 * Stand-in for the renamed HttpClient copy (org.apache.httpnew): the factory of HTTP clients.
 */
package org.apache.httpnew.impl.client;

public class HttpClients {
	private HttpClients() {
	}

	public static HttpClientBuilder custom() {
		return new HttpClientBuilder();
	}
}
