// Stand-in for the app's server (stubs/server): its in-memory state, loaded from seed.json.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state of the stand-in server. Everything the app never creates (positions, companies, HR
 * people, labels, version info, the seeded user with his requests, invitations and offers) comes
 * from seed.json; everything else is made by the calls. Access is guarded by {@link #LOCK}.
 */
final class Store {
	static final Object LOCK = new Object();
	static final SecureRandom RANDOM = new SecureRandom();
	private static final Pattern REL_TIME = Pattern.compile("now([+-]\\d+)([dhm])");

	/** How long an access token lives. */
	static long accessTokenLifetimeMs = 2 * 60 * 60 * 1000L;

	static JsonObject version;
	static final Map<String, JsonObject> positions = new LinkedHashMap<String, JsonObject>();
	static final Map<String, JsonObject> companies = new LinkedHashMap<String, JsonObject>();
	static final Map<String, JsonObject> hrs = new LinkedHashMap<String, JsonObject>();
	static final List<JsonObject> labels = new ArrayList<JsonObject>();
	static final Map<Long, JsonObject> users = new LinkedHashMap<Long, JsonObject>();
	/** Served files by URL path, e.g. "/compass/img/avatar.png". */
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Access token to session. */
	static final Map<String, Session> access = new HashMap<String, Session>();
	/** Refresh token to user id. */
	static final Map<String, Long> refresh = new HashMap<String, Long>();
	/** Phone number to the last verification code sent to it. */
	static final Map<String, String> outbox = new LinkedHashMap<String, String>();
	static String privateKey;
	private static long nextId;

	static final class Session {
		final long userId;
		long expiresAt;

		Session(long userId, long expiresAt) {
			this.userId = userId;
			this.expiresAt = expiresAt;
		}
	}

	private Store() {
	}

	/** Puts every piece of state back to the seed. */
	static void reset() {
		JsonObject seed;
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("stub server: cannot read seed.json", e);
		}
		resolveTimes(seed);
		synchronized (LOCK) {
			positions.clear();
			companies.clear();
			hrs.clear();
			labels.clear();
			users.clear();
			files.clear();
			access.clear();
			refresh.clear();
			outbox.clear();
			privateKey = seed.get("rsaPrivateKey").getAsString();
			version = seed.getAsJsonObject("version");
			for (JsonElement e : seed.getAsJsonArray("companies")) {
				companies.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
			}
			for (JsonElement e : seed.getAsJsonArray("hrs")) {
				hrs.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
			}
			for (JsonElement e : seed.getAsJsonArray("positions")) {
				positions.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
			}
			for (JsonElement e : seed.getAsJsonArray("labels")) {
				labels.add(e.getAsJsonObject());
			}
			for (JsonElement e : seed.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				users.put(u.get("id").getAsLong(), u);
			}
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
				files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
			}
			nextId = seed.get("firstRuntimeId").getAsLong();
		}
	}

	/** Turns seed strings like "now-3d" / "now+2h" into epoch milliseconds. */
	private static void resolveTimes(JsonElement e) {
		long now = System.currentTimeMillis();
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				Long t = relTime(v, now);
				if (t != null) {
					en.setValue(new JsonPrimitive(t));
				} else {
					resolveTimes(v);
				}
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				Long t = relTime(a.get(i), now);
				if (t != null) {
					a.set(i, new JsonPrimitive(t));
				} else {
					resolveTimes(a.get(i));
				}
			}
		}
	}

	private static Long relTime(JsonElement v, long now) {
		if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
			return null;
		}
		Matcher m = REL_TIME.matcher(v.getAsString());
		if (!m.matches()) {
			return null;
		}
		long n = Long.parseLong(m.group(1));
		long unit = "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
		return now + n * unit;
	}

	/** A fresh id, unique across every kind of record made at run time. */
	static long newId() {
		return nextId++;
	}

	static String randomToken() {
		byte[] b = new byte[24];
		RANDOM.nextBytes(b);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	static String randomDigits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/** Makes a 6-digit code for a phone, keeps it in the outbox and prints it. */
	static String sendCode(String phone, String areaCode) {
		String code = randomDigits(6);
		outbox.put(phone, code);
		System.out.println("[stub-server] SMS to +" + areaCode + " " + phone + ": " + code);
		return code;
	}

	static boolean codeMatches(String phone, String code) {
		return code != null && !code.isEmpty() && code.equals(outbox.get(phone));
	}

	/** Logs a user in: new access and refresh tokens. Returns {access, refresh}. */
	static String[] newSession(long userId) {
		String a = randomToken();
		String r = randomToken();
		access.put(a, new Session(userId, System.currentTimeMillis() + accessTokenLifetimeMs));
		refresh.put(r, userId);
		return new String[] { a, r };
	}

	static JsonObject userByPhone(String phone) {
		for (JsonObject u : users.values()) {
			if (str(u, "phone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	static long id(JsonObject u) {
		return u.get("id").getAsLong();
	}

	// ---- small JSON helpers ----

	/** The value as text; "" when absent or null. */
	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long num(JsonObject o, String key) {
		String s = str(o, key);
		return s.isEmpty() ? 0 : Long.parseLong(s);
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonArray a = o.getAsJsonArray(key);
		if (a == null) {
			a = new JsonArray();
			o.add(key, a);
		}
		return a;
	}

	static JsonObject obj(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsJsonObject();
	}

	/** Finds the item of a list whose "id" equals id. */
	static JsonObject find(JsonArray a, String id) {
		for (JsonElement e : a) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static boolean remove(JsonArray a, String id) {
		for (Iterator<JsonElement> it = a.iterator(); it.hasNext();) {
			if (str(it.next().getAsJsonObject(), "id").equals(id)) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	/** Copies the listed keys (when present) from one object to another. */
	static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys) {
			if (from.has(k)) {
				to.add(k, from.get(k).deepCopy());
			}
		}
	}

	/** The items of a comma list, without empty ones. */
	static List<String> list(String s) {
		List<String> out = new ArrayList<String>();
		if (s == null) {
			return out;
		}
		for (String p : s.split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}

	/** One page of a list; pageNum counts from 1. */
	static JsonArray page(List<JsonObject> all, int pageNum, int rows) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, (pageNum - 1) * rows);
		for (int i = from; i < all.size() && i < from + rows; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** Label names for a comma list of label ids, in "nameZhCn" or "nameEn". */
	static String labelNames(String ids, String field) {
		StringBuilder sb = new StringBuilder();
		for (String id : list(ids)) {
			for (JsonObject l : labels) {
				if (str(l, "id").equals(id)) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(str(l, field));
				}
			}
		}
		return sb.toString();
	}
}
