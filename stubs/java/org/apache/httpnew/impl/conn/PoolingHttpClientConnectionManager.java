/*
 * Stand-in for the renamed HttpClient copy (org.apache.httpnew): a pool of connections; it is
 * Apache HttpClient 4.5's PoolingHttpClientConnectionManager under this name. Its https goes
 * through the JDK's TLS (default trust store) with HttpClient's host-name check: 4.5's
 * SSLConnectionSocketFactory cannot be loaded next to the framework's older
 * org.apache.http.conn.ssl verifiers (they lack the INSTANCE fields it reads).
 */
package org.apache.httpnew.impl.conn;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.protocol.HttpContext;

public class PoolingHttpClientConnectionManager
		extends org.apache.http.impl.conn.PoolingHttpClientConnectionManager {
	public PoolingHttpClientConnectionManager() {
		super(RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.register("https", new TlsSocketFactory())
				.build());
	}

	/** TLS sockets from the JDK's default factory; the peer must match the host name. */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
		private final HostnameVerifier verifier = new DefaultHostnameVerifier();

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket sock, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
				throws IOException {
			Socket s = sock != null ? sock : createSocket(context);
			if (localAddress != null) {
				s.bind(localAddress);
			}
			s.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(s, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			ssl.startHandshake();
			if (!verifier.verify(target, ssl.getSession())) {
				ssl.close();
				throw new SSLPeerUnverifiedException("certificate does not match " + target);
			}
			return ssl;
		}
	}
}
