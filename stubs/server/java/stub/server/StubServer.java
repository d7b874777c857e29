// Stand-in for the app's server (stubs/server): starts, stops and routes; the hooks tests use.
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's server, as a small working replacement: http on 127.0.0.2:80 and https on
 * 127.0.0.2:443, every API path under /compass/ with the app's envelope, and the files it hands
 * out. {@link #start()} runs it in-process (tests, the start); {@link #main} runs it alone.
 */
public final class StubServer {
	/** The loopback address it listens on; stubs/hosts maps the app's host names to it. */
	public static final String HOST = System.getProperty("stub.host", "127.0.0.2");
	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;
	private static final String PREFIX = "/compass/";

	/** One API path's work. */
	interface Handler {
		Req.Reply handle(Req r) throws Exception;
	}

	private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	/** user/p/ paths that still need a signed-in user. */
	private static final Set<String> NEED_USER = new HashSet<String>(Arrays.asList("user/p/Collect",
			"user/p/MyCollectPosition", "user/p/MyCollectCompany", "user/p/MyCollectHr"));

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;

	static {
		AuthApi.register();
		SearchApi.register();
		PositionApi.register();
		ApplyApi.register();
		ResumeApi.register();
		FileApi.register();
	}

	private StubServer() {
	}

	static void route(String path, Handler h) {
		ROUTES.put(path, h);
	}

	/** Starts both listeners with the seed state; does nothing when already running. */
	public static synchronized void start() {
		if (http != null) {
			return;
		}
		Store.reset();
		try {
			pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 50);
			http.createContext("/", StubServer::serve);
			http.setExecutor(pool);
			https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", StubServer::serve);
			https.setExecutor(pool);
			http.start();
			https.start();
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stub server: cannot start on " + HOST, e);
		}
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		if (pool != null) {
			pool.shutdownNow();
		}
		http = null;
		https = null;
		pool = null;
	}

	/** Puts all state back to the seed (users, tokens, outbox, uploads, everything). */
	public static void reset() {
		Store.reset();
		FileApi.resetUploads();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[stub-server] listening on http://" + HOST + ":" + HTTP_PORT + " and https://" + HOST
				+ ":" + HTTPS_PORT + "; verification codes are printed here (the outbox)");
		Thread.currentThread().join();
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.jks"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	// ---- hooks for tests ----

	/** The last verification code sent to a phone (null when none). */
	public static String lastCode(String phone) {
		synchronized (Store.LOCK) {
			return Store.outbox.get(phone);
		}
	}

	/** Every access token of the user with this phone expires now (the next call answers "2"). */
	public static void expireAccessToken(String phone) {
		synchronized (Store.LOCK) {
			long id = Store.id(Store.userByPhone(phone));
			for (Store.Session s : Store.access.values()) {
				if (s.userId == id) {
					s.expiresAt = System.currentTimeMillis() - 1;
				}
			}
		}
	}

	/** Every refresh token of the user with this phone dies (p/ReAuth then answers "3"). */
	public static void killRefreshToken(String phone) {
		synchronized (Store.LOCK) {
			long id = Store.id(Store.userByPhone(phone));
			for (Iterator<Long> it = Store.refresh.values().iterator(); it.hasNext();) {
				if (it.next() == id) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Offers a newer version: p/getversion then answers this code and name, and the apk is served
	 * at the returned path (relative to /compass/). status 1 = forced update.
	 */
	public static String setNewVersion(int versionCode, String versionName, int status, String content) {
		synchronized (Store.LOCK) {
			String path = "apk/app-" + versionName + ".apk";
			Store.files.put(PREFIX + path, ("stub apk " + versionName).getBytes(StandardCharsets.UTF_8));
			JsonObject v = new JsonObject();
			v.addProperty("code", versionCode);
			v.addProperty("status", status);
			v.addProperty("version", versionName);
			v.addProperty("content", content);
			v.addProperty("path", path);
			Store.version = v;
			return path;
		}
	}

	/** A copy of everything the server holds for the user with this phone (null when none). */
	public static JsonObject user(String phone) {
		synchronized (Store.LOCK) {
			JsonObject u = Store.userByPhone(phone);
			return u == null ? null : u.deepCopy();
		}
	}

	/** A served file by its path relative to /compass/ (null when none). */
	public static byte[] file(String relativePath) {
		synchronized (Store.LOCK) {
			return Store.files.get(PREFIX + relativePath);
		}
	}

	// ---- serving ----

	private static void serve(HttpExchange ex) throws IOException {
		Req.Reply reply;
		try {
			reply = dispatch(ex);
		} catch (Exception e) {
			System.out.println("[stub-server] " + ex.getRequestURI() + " failed: " + e);
			e.printStackTrace(System.out);
			reply = new Req.Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static Req.Reply dispatch(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Handler h = path.startsWith(PREFIX) ? ROUTES.get(path.substring(PREFIX.length())) : null;
		if (h == null) {
			Req.readAll(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] data;
				synchronized (Store.LOCK) {
					data = Store.files.get(path);
				}
				if (data != null) {
					return Req.bytes(data, contentType(path, data));
				}
			}
			System.out.println("[stub-server] no such path: " + ex.getRequestMethod() + " " + path);
			return new Req.Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
		Req r = new Req(ex, path.substring(PREFIX.length()));
		synchronized (Store.LOCK) {
			Req.Reply denied = authenticate(r);
			return denied != null ? denied : h.handle(r);
		}
	}

	/**
	 * Finds the user of access_token (or of the legacy sessionId). p/ paths ignore it; user/p/ paths
	 * take it when valid (an expired one answers "2"); every other path needs it: "3" when missing or
	 * unknown, "2" when expired.
	 */
	private static Req.Reply authenticate(Req r) {
		if (r.path.startsWith("p/")) {
			return null;
		}
		boolean optional = r.path.startsWith("user/p/") && !NEED_USER.contains(r.path);
		Store.Session s = Store.access.get(r.p("access_token"));
		if (s == null && !r.has("access_token") && r.has("sessionId")) {
			// Legacy callers (CalendarActivity) send uid and sessionId "1" and no token: they get the
			// device's live session, the one signed in last.
			for (Store.Session x : Store.access.values()) {
				if (x.expiresAt > System.currentTimeMillis() && (s == null || x.expiresAt > s.expiresAt)) {
					s = x;
				}
			}
		}
		if (s != null && s.expiresAt <= System.currentTimeMillis()) {
			return Req.error("2");
		}
		if (s != null) {
			r.user = Store.users.get(s.userId);
		}
		if (r.user == null && !optional) {
			return Req.error("3");
		}
		return null;
	}

	private static String contentType(String path, byte[] data) throws IOException {
		String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
		if (t == null) {
			t = URLConnection.guessContentTypeFromName(path);
		}
		return t == null ? "application/octet-stream" : t;
	}
}
