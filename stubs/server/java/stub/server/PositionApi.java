// Stand-in for the app's server (stubs/server): position, company and HR details; collections.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static stub.server.Store.num;
import static stub.server.Store.str;

/** Details of the seeded positions, companies and HR people, and the user's collections. */
final class PositionApi {
	private PositionApi() {
	}

	static void register() {
		StubServer.route("user/p/PositionInfo", PositionApi::positionInfo);
		StubServer.route("user/p/CompanyInfo", PositionApi::companyInfo);
		StubServer.route("user/p/ViewHr", PositionApi::viewHr);
		StubServer.route("user/p/SearchCompanyByName", PositionApi::searchCompanyByName);
		StubServer.route("user/ReportCompany", PositionApi::reportCompany);
		StubServer.route("user/p/Collect", PositionApi::collect);
		StubServer.route("user/p/MyCollectPosition", r -> myCollect(r, "position"));
		StubServer.route("user/p/MyCollectCompany", r -> myCollect(r, "company"));
		StubServer.route("user/p/MyCollectHr", r -> myCollect(r, "hr"));
	}

	static boolean collected(JsonObject user, String type, String targetId) {
		if (user == null) {
			return false;
		}
		for (JsonElement e : Store.arr(user, "collects")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "type").equals(type) && str(c, "targetId").equals(targetId)) {
				return true;
			}
		}
		return false;
	}

	/** The position detail the app reads as a raw JSONObject; records a viewed-position item. */
	private static Req.Reply positionInfo(Req r) {
		JsonObject p = Store.positions.get(r.p("positionId"));
		if (p == null) {
			return Req.error("1");
		}
		JsonObject c = Store.companies.get(str(p, "companyId"));
		JsonObject hr = Store.hrs.get(str(p, "hrId"));
		JsonObject d = new JsonObject();
		Store.copy(p, d, "positionName", "companyId", "hrId", "salaryBegin", "salaryEnd", "workExpBegin", "workExpEnd",
				"education", "language", "forTheCrowd", "positionFlow", "benefits", "tradeWordZH", "tradeWordEN",
				"characterGoodZH", "characterGoodEN", "description", "employCount", "turnoverCount", "viewPositionRate",
				"positionFilterRate", "applyCount", "refreshTime", "createTime", "detailedAddress", "coverImg",
				"tradeType", "jobType", "property");
		d.addProperty("id", str(p, "id"));
		d.addProperty("positionCity", str(p, "city"));
		d.addProperty("benefitsZH", Store.labelNames(str(p, "benefits"), "nameZhCn"));
		d.addProperty("benefitsEN", Store.labelNames(str(p, "benefits"), "nameEn"));
		d.addProperty("companyName", str(c, "companyName"));
		d.addProperty("companyAddress", str(c, "companyAddress"));
		d.addProperty("companyCity", str(c, "companyCity"));
		d.addProperty("companyType", str(c, "companyTag"));
		d.addProperty("scale", str(c, "scale"));
		d.addProperty("hrName", str(hr, "hrName"));
		d.addProperty("hrCompanyName", str(hr, "companyName"));
		d.addProperty("hrPosition", str(hr, "position"));
		d.addProperty("hrVipLevel", str(hr, "vipLevel"));
		d.addProperty("hrRegisterTime", num(hr, "createTime"));
		d.addProperty("hrIdentity", num(hr, "hrIdentity"));
		d.addProperty("imUserName", str(hr, "imUserName"));
		d.addProperty("imId", str(hr, "imUserName"));
		d.addProperty("imNickname", str(hr, "hrName"));
		d.addProperty("responseRate", num(hr, "responseRate"));
		d.addProperty("professionalRate", num(hr, "professionalRate"));
		d.addProperty("isApply", r.user != null && ApplyApi.applied(r.user, str(p, "id")) ? 1 : 0);
		d.addProperty("colletPosition", collected(r.user, "position", str(p, "id")) ? "true" : "false");
		if (r.user != null) {
			SearchApi.recordVisit(r.user, 1, str(p, "id"));
		}
		return Req.ok(d);
	}

	/** CompanyDetailVO; {} for an unknown company. Records a viewed-company item. */
	private static Req.Reply companyInfo(Req r) {
		JsonObject c = Store.companies.get(r.p("companyId"));
		if (c == null) {
			return Req.ok(new JsonObject());
		}
		JsonObject d = new JsonObject();
		Store.copy(c, d, "companyName", "companyTag", "companyTrade", "scale", "companyCity", "companyAddress",
				"companyDescription", "companyImage");
		d.addProperty("companyId", str(c, "id"));
		d.addProperty("colletCompany", collected(r.user, "company", str(c, "id")));
		if (r.user != null) {
			SearchApi.recordVisit(r.user, 2, str(c, "id"));
		}
		return Req.ok(d);
	}

	private static List<JsonObject> positionsOf(String key, String id) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : Store.positions.values()) {
			if (str(p, key).equals(id)) {
				out.add(p);
			}
		}
		return out;
	}

	private static Req.Reply viewHr(Req r) {
		JsonObject hr = Store.hrs.get(r.p("id"));
		if (hr == null) {
			return Req.error("1");
		}
		JsonObject d = new JsonObject();
		Store.copy(hr, d, "hrName", "companyName", "createTime", "responseRate", "rpNum", "professionalRate", "prNum",
				"viewRate", "screeningRate", "offerNum", "abortRate", "appearanceRateAvg", "headImg", "description",
				"hrIdentity", "imUserName");
		d.addProperty("id", str(hr, "id"));
		d.addProperty("positionName", str(hr, "position"));
		JsonArray rows = new JsonArray();
		for (JsonObject p : positionsOf("hrId", str(hr, "id"))) {
			rows.add(SearchApi.row(p));
		}
		d.addProperty("recruitingNum", rows.size());
		d.add("positionRelease", rows);
		d.addProperty("collet", collected(r.user, "hr", str(hr, "id")) ? "true" : "false");
		return Req.ok(d);
	}

	/** Companies whose name contains companyName: [{id, companyId, companyName}]. */
	private static Req.Reply searchCompanyByName(Req r) {
		String name = r.p("companyName").trim().toLowerCase();
		JsonArray out = new JsonArray();
		for (JsonObject c : Store.companies.values()) {
			if (!name.isEmpty() && str(c, "companyName").toLowerCase().contains(name)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", str(c, "id"));
				o.addProperty("companyId", str(c, "id"));
				o.addProperty("companyName", str(c, "companyName"));
				out.add(o);
			}
		}
		return Req.ok(out);
	}

	/** Keeps the user's report on a company (companyId, reason, content) in "reports". */
	private static Req.Reply reportCompany(Req r) {
		if (!Store.companies.containsKey(r.p("companyId"))) {
			return Req.error("1");
		}
		JsonObject rep = new JsonObject();
		rep.addProperty("id", Store.newId());
		rep.addProperty("companyId", r.p("companyId"));
		rep.addProperty("reason", r.p("reason"));
		rep.addProperty("content", r.p("content"));
		rep.addProperty("createTime", System.currentTimeMillis());
		Store.arr(r.user, "reports").add(rep);
		return Req.done();
	}

	/** id + type position|company|hr + operation add|remove. */
	private static Req.Reply collect(Req r) {
		String type = r.p("type");
		String id = r.p("id");
		JsonArray collects = Store.arr(r.user, "collects");
		if ("remove".equals(r.p("operation"))) {
			for (Iterator<JsonElement> it = collects.iterator(); it.hasNext();) {
				JsonObject c = it.next().getAsJsonObject();
				if (str(c, "type").equals(type) && str(c, "targetId").equals(id)) {
					it.remove();
				}
			}
			return Req.done();
		}
		boolean exists = "position".equals(type) ? Store.positions.containsKey(id)
				: "company".equals(type) ? Store.companies.containsKey(id)
						: "hr".equals(type) && Store.hrs.containsKey(id);
		if (!exists) {
			return Req.error("1");
		}
		if (!collected(r.user, type, id)) {
			JsonObject c = new JsonObject();
			c.addProperty("id", Store.newId());
			c.addProperty("type", type);
			c.addProperty("targetId", id);
			c.addProperty("createTime", System.currentTimeMillis());
			SearchApi.insertFirst(collects, c);
		}
		return Req.done();
	}

	private static Req.Reply myCollect(Req r, String type) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : Store.arr(r.user, "collects")) {
			JsonObject c = e.getAsJsonObject();
			if (!str(c, "type").equals(type)) {
				continue;
			}
			String target = str(c, "targetId");
			JsonObject o;
			if ("position".equals(type)) {
				o = SearchApi.row(Store.positions.get(target));
				o.addProperty("positionId", target);
			} else if ("company".equals(type)) {
				JsonObject co = Store.companies.get(target);
				o = new JsonObject();
				o.addProperty("companyId", target);
				o.addProperty("companyName", str(co, "companyName"));
				o.addProperty("trade", str(co, "companyTrade"));
				o.addProperty("city", str(co, "companyCity"));
				o.addProperty("img", str(co, "img"));
			} else {
				JsonObject hr = Store.hrs.get(target);
				JsonObject co = Store.companies.get(str(hr, "companyId"));
				o = new JsonObject();
				o.addProperty("hrId", target);
				o.addProperty("hrName", str(hr, "hrName"));
				o.addProperty("companyName", str(hr, "companyName"));
				o.addProperty("position", str(hr, "position"));
				o.addProperty("turnoverRate", str(hr, "turnoverRate"));
				o.addProperty("responseRate", str(hr, "responseRate"));
				o.addProperty("professionalRate", str(hr, "professionalRate"));
				o.addProperty("city", str(co, "companyCity"));
			}
			o.addProperty("id", str(c, "id"));
			o.addProperty("createTime", str(c, "createTime"));
			out.add(o);
		}
		return Req.ok(Store.page(out, r.i("pageNum", 1), r.i("rowCountOfOnePage", 10)));
	}
}
