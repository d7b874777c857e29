// Stand-in for the app's server (stubs/server): one parsed request and the reply builders.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the handlers see it: the path under /compass/, the fields of the query, the form
 * body or the multipart parts (all merged), the uploaded files, and the user the access token
 * belongs to (null when none).
 */
final class Req {
	final String method;
	final String path;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, Part> files = new LinkedHashMap<String, Part>();
	/** The whole body when it is neither a form nor multipart (e.g. a raw upload). */
	byte[] rawBody;
	JsonObject user;

	static final class Part {
		final String fileName;
		final byte[] data;

		Part(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	Req(HttpExchange ex, String path) throws IOException {
		this.method = ex.getRequestMethod();
		this.path = path;
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null) {
			type = "";
		}
		if (body.length > 0) {
			if (type.toLowerCase().startsWith("multipart/")) {
				parseMultipart(body, boundary(type));
			} else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1));
			} else {
				rawBody = body;
			}
		}
	}

	/** A field; "" when absent. */
	String p(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	boolean has(String key) {
		return params.containsKey(key) && !params.get(key).isEmpty();
	}

	int i(String key, int def) {
		String v = p(key).trim();
		return v.isEmpty() ? def : Integer.parseInt(v);
	}

	long userId() {
		return Store.id(user);
	}

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static String boundary(String type) {
		for (String piece : type.split(";")) {
			piece = piece.trim();
			if (piece.startsWith("boundary=")) {
				String b = piece.substring(9);
				if (b.startsWith("\"") && b.endsWith("\"")) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return "";
	}

	/** Splits a multipart body: text parts go to params, parts with a file name to files. */
	private void parseMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) {
				break;
			}
			String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0) {
				break;
			}
			int dataEnd = next - 2; // CRLF before the next delimiter
			byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = headerParam(headers, "name");
			String fileName = headerParam(headers, "filename");
			if (fileName != null) {
				files.put(name, new Part(fileName, data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerParam(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String piece : line.split(";")) {
				piece = piece.trim();
				if (piece.startsWith(key + "=")) {
					String v = piece.substring(key.length() + 1);
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
						v = v.substring(1, v.length() - 1);
					}
					return v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---- replies ----

	/** A reply: always HTTP 200 for the API; bytes with their content type. */
	static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;

		Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	/**
	 * The JSON text in plain ASCII (non-ASCII characters as \\uXXXX escapes): the JDK server sends the
	 * header as "Content-type", which the app's Volley does not match, so it would read UTF-8 bytes as
	 * ISO-8859-1.
	 */
	static Reply json(JsonObject o) {
		StringBuilder text = new StringBuilder();
		for (char c : o.toString().toCharArray()) {
			if (c < 0x80)
				text.append(c);
			else
				text.append(String.format("\\u%04x", (int) c));
		}
		return new Reply(200, "application/json; charset=utf-8", text.toString().getBytes(StandardCharsets.US_ASCII));
	}

	/** {"code":"0","data":data} */
	static Reply ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "0");
		o.add("data", data);
		return json(o);
	}

	static Reply ok(String data) {
		return ok(new JsonPrimitive(data));
	}

	/**
	 * Envelope-style reply for callers that read "code" from msg.obj (which is data): {"code":"0",
	 * "data":{"code":code, ...extra}}.
	 */
	static Reply inner(int code, JsonObject extra) {
		JsonObject d = extra == null ? new JsonObject() : extra;
		d.addProperty("code", code);
		return ok(d);
	}

	static Reply done() {
		return inner(0, null);
	}

	/** A failure the app's HttpHelper turns into its error toast: {"code":code}. */
	static Reply error(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		return json(o);
	}

	static Reply bytes(byte[] data, String type) {
		return new Reply(200, type, data);
	}
}
