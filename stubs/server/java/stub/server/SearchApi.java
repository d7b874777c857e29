// Stand-in for the app's server (stubs/server): position search, labels and the user's history.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stub.server.Store.list;
import static stub.server.Store.num;
import static stub.server.Store.str;

/**
 * user/p/SearchPosition filters, sorts and pages the seeded positions; searches, viewed positions
 * and viewed companies go to the user's history (types 3, 1 and 2), newest first.
 */
final class SearchApi {
	/** The SearchPosition fields that narrow the result; a search with any of them is recorded. */
	private static final String[] CRITERIA = { "keyword", "jobType", "tradeType", "city", "property", "education",
			"language", "forTheCrowd", "companyType", "benefits", "salaryBegin", "salaryEnd", "expTimeBegin",
			"expTimeEnd", "hrIdentity" };

	private SearchApi() {
	}

	static void register() {
		StubServer.route("user/p/SearchPosition", SearchApi::searchPosition);
		StubServer.route("user/p/SimilarPosition", SearchApi::similarPosition);
		StubServer.route("p/labellist", SearchApi::labelList);
		StubServer.route("user/GetHistory", SearchApi::getHistory);
		StubServer.route("user/RemoveHistory", SearchApi::removeHistory);
	}

	/** A position as a list row (PositionSimplifyVO). */
	static JsonObject row(JsonObject p) {
		JsonObject c = Store.companies.get(str(p, "companyId"));
		JsonObject hr = Store.hrs.get(str(p, "hrId"));
		JsonObject o = new JsonObject();
		o.addProperty("id", str(p, "id"));
		o.addProperty("positionName", str(p, "positionName"));
		o.addProperty("city", str(p, "city"));
		o.addProperty("companyId", str(p, "companyId"));
		o.addProperty("companyName", str(c, "companyName"));
		o.addProperty("hrId", str(p, "hrId"));
		o.addProperty("hrName", str(hr, "hrName"));
		o.addProperty("salaryBegin", str(p, "salaryBegin"));
		o.addProperty("salaryEnd", str(p, "salaryEnd"));
		o.addProperty("hrIdentity", str(hr, "hrIdentity"));
		o.addProperty("positionApplyNum", str(p, "applyCount"));
		o.addProperty("createTime", str(p, "createTime"));
		o.addProperty("refreshTime", str(p, "refreshTime"));
		o.addProperty("endTime", str(p, "endTime"));
		o.addProperty("responseRate", str(hr, "responseRate"));
		o.addProperty("professionalRate", str(hr, "professionalRate"));
		o.addProperty("vipLevel", str(hr, "vipLevel"));
		o.addProperty("recruitingNum", str(p, "employCount"));
		o.addProperty("offerNum", str(hr, "offerNum"));
		o.addProperty("turnoverRate", str(p, "turnoverRate"));
		o.addProperty("turnoverCount", str(p, "turnoverCount"));
		o.addProperty("creditLevel", num(hr, "creditLevel"));
		return o;
	}

	static JsonObject rows(List<JsonObject> positions, Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : positions) {
			rows.add(row(p));
		}
		JsonObject d = new JsonObject();
		d.addProperty("total", rows.size());
		d.add("rows", Store.page(rows, r.i("pageNum", 1), r.i("rowCountOfOnePage", 10)));
		return d;
	}

	private static Req.Reply searchPosition(Req r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject p : Store.positions.values()) {
			if (matches(p, r)) {
				found.add(p);
			}
		}
		found.sort(order(r.p("sort")));
		if (r.user != null && r.i("pageNum", 1) == 1 && hasCriteria(r)) {
			recordSearch(r);
		}
		return Req.ok(rows(found, r));
	}

	private static boolean hasCriteria(Req r) {
		for (String k : CRITERIA) {
			if (!r.p(k).trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(JsonObject p, Req r) {
		JsonObject c = Store.companies.get(str(p, "companyId"));
		JsonObject hr = Store.hrs.get(str(p, "hrId"));
		String kw = r.p("keyword").trim().toLowerCase();
		if (!kw.isEmpty() && !(str(p, "positionName") + "\n" + str(c, "companyName") + "\n" + str(p, "description"))
				.toLowerCase().contains(kw)) {
			return false;
		}
		if (!anyOf(r.p("jobType"), str(p, "jobType")) || !anyOf(r.p("tradeType"), str(p, "tradeType"))
				|| !anyOf(r.p("property"), str(p, "property")) || !anyOf(r.p("education"), str(p, "education"))
				|| !anyOf(r.p("language"), str(p, "language"))
				|| !anyOf(r.p("forTheCrowd"), str(p, "forTheCrowd"))
				|| !anyOf(r.p("companyType"), str(c, "companyTag")) || !anyOf(r.p("benefits"), str(p, "benefits"))
				|| !anyOf(r.p("companyId"), str(p, "companyId"))) {
			return false;
		}
		if (!cityMatches(r.p("city"), str(p, "city"))) {
			return false;
		}
		if (r.has("salaryBegin") || r.has("salaryEnd")) {
			long b = num(p, "salaryBegin");
			long e = num(p, "salaryEnd");
			if (b < 0 || e < r.i("salaryBegin", 0) || b > r.i("salaryEnd", Integer.MAX_VALUE)) {
				return false;
			}
		}
		if (r.has("expTimeBegin") || r.has("expTimeEnd")) {
			long b = num(p, "workExpBegin");
			long e = num(p, "workExpEnd");
			if (b >= 0 && ((e >= 0 && e < r.i("expTimeBegin", 0)) || b > r.i("expTimeEnd", Integer.MAX_VALUE))) {
				return false;
			}
		}
		if (r.has("hrIdentity") && !r.p("hrIdentity").equals(str(hr, "hrIdentity"))) {
			return false;
		}
		if ("true".equals(r.p("notVisited")) && r.user != null && visited(r.user, 1, str(p, "id"))) {
			return false;
		}
		return true;
	}

	/** True when the filter list is empty or shares an item with the value list. */
	private static boolean anyOf(String filter, String value) {
		List<String> want = list(filter);
		if (want.isEmpty()) {
			return true;
		}
		for (String v : list(value)) {
			if (want.contains(v)) {
				return true;
			}
		}
		return false;
	}

	/** A picked code matches its own city, a province ("xx0000") its cities, "100" (China) all. */
	private static boolean cityMatches(String filter, String city) {
		List<String> want = list(filter);
		if (want.isEmpty()) {
			return true;
		}
		for (String c : want) {
			if (c.equals(city) || "100".equals(c)
					|| (c.length() == 6 && c.endsWith("0000") && city.startsWith(c.substring(0, 2)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 1 smart (reply and professional rates), 2 turnover, 3 professional rate, 4 publish time,
	 * 5 refresh time, 9 salary high to low, 8 salary low to high (negotiable last).
	 */
	private static Comparator<JsonObject> order(String sort) {
		Comparator<JsonObject> byRefresh = Comparator.comparingLong(p -> -num(p, "refreshTime"));
		switch (sort) {
		case "2":
			return Comparator.<JsonObject> comparingLong(p -> -num(p, "turnoverCount")).thenComparing(byRefresh);
		case "3":
			return Comparator.<JsonObject> comparingLong(p -> -num(hrOf(p), "professionalRate"))
					.thenComparing(byRefresh);
		case "4":
			return Comparator.comparingLong(p -> -num(p, "createTime"));
		case "5":
			return byRefresh;
		case "9":
			return Comparator.<JsonObject> comparingLong(p -> num(p, "salaryEnd") < 0 ? Long.MAX_VALUE
					: -num(p, "salaryEnd")).thenComparing(byRefresh);
		case "8":
			return Comparator.<JsonObject> comparingLong(p -> num(p, "salaryBegin") < 0 ? Long.MAX_VALUE
					: num(p, "salaryBegin")).thenComparing(byRefresh);
		default:
			return Comparator.<JsonObject> comparingLong(
					p -> -(num(hrOf(p), "responseRate") + num(hrOf(p), "professionalRate"))).thenComparing(byRefresh);
		}
	}

	private static JsonObject hrOf(JsonObject p) {
		return Store.hrs.get(str(p, "hrId"));
	}

	/** Positions sharing a job type or trade with the given one. */
	private static Req.Reply similarPosition(Req r) {
		JsonObject me = Store.positions.get(r.p("id"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (me != null) {
			for (JsonObject p : Store.positions.values()) {
				if (p != me && (sharesItem(str(me, "jobType"), str(p, "jobType"))
						|| sharesItem(str(me, "tradeType"), str(p, "tradeType")))) {
					found.add(p);
				}
			}
		}
		found.sort(order("5"));
		return Req.ok(rows(found, r));
	}

	private static boolean sharesItem(String a, String b) {
		return !list(a).isEmpty() && anyOf(a, b);
	}

	/** type 0 self-introduction words, 1 experience words (narrowed by wordGroup trades), 2 benefits. */
	private static Req.Reply labelList(Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject l : Store.labels) {
			if (!str(l, "type").equals(r.p("type"))) {
				continue;
			}
			if (r.has("wordGroup") && !list(str(l, "trade")).isEmpty() && !anyOf(r.p("wordGroup"), str(l, "trade"))) {
				continue;
			}
			JsonObject o = new JsonObject();
			Store.copy(l, o, "id", "nameZhCn", "nameEn");
			out.add(o);
		}
		return Req.ok(out);
	}

	// ---- history ----

	static boolean visited(JsonObject user, int type, String targetId) {
		for (JsonElement e : Store.arr(user, "history")) {
			JsonObject h = e.getAsJsonObject();
			if (num(h, "type") == type && str(h, "targetId").equals(targetId)) {
				return true;
			}
		}
		return false;
	}

	/** Records that the user viewed a position (1) or a company (2); a repeat moves it to the top. */
	static void recordVisit(JsonObject user, int type, String targetId) {
		JsonArray history = Store.arr(user, "history");
		for (Iterator<JsonElement> it = history.iterator(); it.hasNext();) {
			JsonObject h = it.next().getAsJsonObject();
			if (num(h, "type") == type && str(h, "targetId").equals(targetId)) {
				it.remove();
			}
		}
		JsonObject h = new JsonObject();
		h.addProperty("id", Store.newId());
		h.addProperty("type", type);
		h.addProperty("targetId", targetId);
		h.addProperty("createTime", System.currentTimeMillis());
		insertFirst(history, h);
	}

	/**
	 * A type-3 item: queryUrl is the JSON of the search fields; a repeat of the same search (such as
	 * a saved record run again) moves up and keeps its id, so the record list's id stays valid.
	 */
	private static void recordSearch(Req r) {
		JsonObject query = new JsonObject();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!"access_token".equals(e.getKey()) && !"refresh_token".equals(e.getKey())) {
				query.addProperty(e.getKey(), e.getValue());
			}
		}
		String key = searchKey(query);
		JsonElement id = new JsonPrimitive(Store.newId());
		JsonArray history = Store.arr(r.user, "history");
		for (Iterator<JsonElement> it = history.iterator(); it.hasNext();) {
			JsonObject h = it.next().getAsJsonObject();
			if (num(h, "type") == 3 && key.equals(searchKey(Store.obj(h, "query")))) {
				id = h.get("id");
				it.remove();
			}
		}
		JsonObject h = new JsonObject();
		h.add("id", id);
		h.addProperty("type", 3);
		h.add("query", query);
		h.addProperty("queryCondition", r.p("condition"));
		h.addProperty("createTime", System.currentTimeMillis());
		insertFirst(history, h);
	}

	private static String searchKey(JsonObject query) {
		JsonObject q = query.deepCopy();
		q.remove("pageNum");
		q.remove("rowCountOfOnePage");
		q.remove("sort");
		return new java.util.TreeMap<String, JsonElement>(q.asMap()).toString();
	}

	static void insertFirst(JsonArray a, JsonObject item) {
		a.asList().add(0, item);
	}

	/** type 0 all kinds (UserOperationVO), 1 positions, 2 companies, 3 searches; paged. */
	private static Req.Reply getHistory(Req r) {
		int type = r.i("type", 0);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : Store.arr(r.user, "history")) {
			JsonObject h = e.getAsJsonObject();
			int t = (int) num(h, "type");
			if (type != 0 && t != type) {
				continue;
			}
			out.add(historyItem(h, type));
		}
		return Req.ok(Store.page(out, r.i("pageNum", 1), r.i("rowCountOfOnePage", 10)));
	}

	private static JsonObject historyItem(JsonObject h, int listType) {
		int t = (int) num(h, "type");
		JsonObject o = new JsonObject();
		o.addProperty("id", str(h, "id"));
		o.addProperty("createTime", str(h, "createTime"));
		if (listType == 0) {
			o.addProperty("type", t);
			for (String k : new String[] { "name", "companyName", "city", "trade", "estimate", "salaryBegin",
					"salaryEnd", "queryUrl", "queryCondition" }) {
				o.addProperty(k, "");
			}
		}
		if (t == 1) {
			JsonObject p = Store.positions.get(str(h, "targetId"));
			JsonObject c = Store.companies.get(str(p, "companyId"));
			o.addProperty("positionId", str(h, "targetId"));
			o.addProperty("name", str(p, "positionName"));
			o.addProperty("companyName", str(c, "companyName"));
			o.addProperty("city", str(p, "city"));
			o.addProperty("salaryBegin", str(p, "salaryBegin"));
			o.addProperty("salaryEnd", str(p, "salaryEnd"));
		} else if (t == 2) {
			JsonObject c = Store.companies.get(str(h, "targetId"));
			o.addProperty("companyId", str(h, "targetId"));
			o.addProperty("name", str(c, "companyName"));
			o.addProperty("companyName", str(c, "companyName"));
			o.addProperty("trade", str(c, "companyTrade"));
			o.addProperty("estimate", str(c, "estimate"));
			o.addProperty("city", str(c, "companyCity"));
		} else {
			o.addProperty("queryUrl", Store.obj(h, "query").toString());
			o.addProperty("queryCondition", str(h, "queryCondition"));
		}
		return o;
	}

	/** With id: that one item; without: every item of the type (0 = all). data is true. */
	private static Req.Reply removeHistory(Req r) {
		JsonArray history = Store.arr(r.user, "history");
		if (r.has("id")) {
			Store.remove(history, r.p("id"));
		} else {
			int type = r.i("type", 0);
			for (Iterator<JsonElement> it = history.iterator(); it.hasNext();) {
				JsonObject h = it.next().getAsJsonObject();
				if (type == 0 || num(h, "type") == type) {
					it.remove();
				}
			}
		}
		return Req.ok(new JsonPrimitive(true));
	}
}
