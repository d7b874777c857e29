/*
 * Stand-in for the renamed HttpClient copy (org.apache.httpnew): a pool of connections; it is
 * Apache HttpClient 4.5's PoolingHttpClientConnectionManager under this name.
 */
package org.apache.httpnew.impl.conn;

public class PoolingHttpClientConnectionManager
		extends org.apache.http.impl.conn.PoolingHttpClientConnectionManager {
	public PoolingHttpClientConnectionManager() {
		super();
	}
}
