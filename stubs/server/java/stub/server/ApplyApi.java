// Stand-in for the app's server (stubs/server): applications, resume requests, interviews, offers.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.Store.num;
import static stub.server.Store.str;

/**
 * The user's side of applying. The seed gives the seeded user HR resume requests ("requests"),
 * interview invitations ("interviews"), HR evaluations to make ("evaluations") and offers
 * ("offers"); applications ("applications") are made by user/ApplyPosition and user/SendResume.
 * Each application spends one of the user's maxApply chances (costApply).
 */
final class ApplyApi {
	private ApplyApi() {
	}

	static void register() {
		StubServer.route("user/MyPending", ApplyApi::myPending);
		StubServer.route("user/ApplyPosition", ApplyApi::applyPosition);
		StubServer.route("user/WaitSendPosition", ApplyApi::waitSendPosition);
		StubServer.route("user/SendResume", ApplyApi::sendResume);
		StubServer.route("user/ViewSentPosition", ApplyApi::viewSentPosition);
		StubServer.route("user/RemindViewResume", r -> setFlag(r, "applications", "isRemindRead"));
		StubServer.route("user/RemindOperation", r -> setFlag(r, "applications", "isRemindOperation"));
		StubServer.route("user/SaveRemark", ApplyApi::saveRemark);
		StubServer.route("user/ViewOffer", ApplyApi::viewOffer);
		StubServer.route("user/OfferRespond", ApplyApi::offerRespond);
		StubServer.route("user/EvaluateHr", ApplyApi::evaluateHr);
		StubServer.route("user/MySchedule", ApplyApi::mySchedule);
		StubServer.route("user/InterviewRespond", ApplyApi::interviewRespond);
	}

	static boolean applied(JsonObject user, String positionId) {
		for (JsonElement e : Store.arr(user, "applications")) {
			if (str(e.getAsJsonObject(), "positionId").equals(positionId)) {
				return true;
			}
		}
		return false;
	}

	static long surplus(JsonObject user) {
		return Math.max(0, num(user, "maxApply") - num(user, "costApply"));
	}

	private static int count(JsonObject user, String list, String key, String value, String seenKey) {
		long seen = seenKey == null ? -1 : num(Store.obj(user, "seen"), seenKey);
		int n = 0;
		for (JsonElement e : Store.arr(user, list)) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, key).equals(value) && num(o, "createTime") > seen) {
				n++;
			}
		}
		return n;
	}

	private static void markSeen(JsonObject user, String key) {
		JsonObject seen = Store.obj(user, "seen");
		if (seen == null) {
			seen = new JsonObject();
			user.add("seen", seen);
		}
		seen.addProperty(key, System.currentTimeMillis());
	}

	private static Req.Reply myPending(Req r) {
		JsonObject u = r.user;
		JsonObject d = new JsonObject();
		d.addProperty("waitSendNum", count(u, "requests", "isFinish", "0", null));
		d.addProperty("interviewNum", count(u, "interviews", "status", "0", null));
		d.addProperty("waitEvalNum", count(u, "evaluations", "evaluated", "0", null));
		d.addProperty("offerNum", count(u, "offers", "offerStatus", "0", null));
		d.addProperty("newWaitSend", count(u, "requests", "isFinish", "0", "requests"));
		d.addProperty("newInterview", count(u, "interviews", "status", "0", "interviews"));
		d.addProperty("newWaitEval", count(u, "evaluations", "evaluated", "0", "evaluations"));
		d.addProperty("newOffer", count(u, "offers", "offerStatus", "0", "offers"));
		d.addProperty("surplusNum", surplus(u));
		return Req.ok(d);
	}

	/** Makes an application (sent resume) for a position. */
	private static JsonObject newApplication(JsonObject user, String positionId) {
		long now = System.currentTimeMillis();
		JsonObject a = new JsonObject();
		a.addProperty("id", Store.newId());
		a.addProperty("positionId", positionId);
		a.addProperty("resumeId", ResumeApi.defaultResumeId(user));
		a.addProperty("createTime", now);
		a.addProperty("modifyTime", now);
		a.addProperty("sendResumeTime", now);
		a.addProperty("newTime", now);
		a.addProperty("readTime", "");
		a.addProperty("status", "0");
		a.addProperty("isRead", "0");
		a.addProperty("isClaim", "0");
		a.addProperty("isRecommend", "0");
		a.addProperty("isRemindRead", "0");
		a.addProperty("isRemindOperation", "0");
		a.addProperty("userPostscript", "");
		SearchApi.insertFirst(Store.arr(user, "applications"), a);
		JsonObject p = Store.positions.get(positionId);
		p.addProperty("applyCount", num(p, "applyCount") + 1);
		return a;
	}

	/**
	 * Envelope-style: data {code, surplusNum}. 1004 already applied, 1019 resume incomplete, 1101 no
	 * application left.
	 */
	private static Req.Reply applyPosition(Req r) {
		JsonObject u = r.user;
		String positionId = r.p("positionId");
		if (!Store.positions.containsKey(positionId)) {
			return Req.error("1");
		}
		JsonObject d = new JsonObject();
		if (applied(u, positionId)) {
			d.addProperty("surplusNum", surplus(u));
			return Req.inner(1004, d);
		}
		if (!ResumeApi.complete(u)) {
			d.addProperty("surplusNum", surplus(u));
			return Req.inner(1019, d);
		}
		if (surplus(u) == 0) {
			d.addProperty("surplusNum", 0);
			return Req.inner(1101, d);
		}
		newApplication(u, positionId);
		u.addProperty("costApply", num(u, "costApply") + 1);
		d.addProperty("surplusNum", surplus(u));
		return Req.inner(0, d);
	}

	/** The fields every apply list row shares: position, company and HR. */
	private static JsonObject joined(JsonObject item, JsonObject user) {
		JsonObject p = Store.positions.get(str(item, "positionId"));
		JsonObject c = Store.companies.get(str(p, "companyId"));
		JsonObject hr = Store.hrs.get(str(p, "hrId"));
		JsonObject o = item.deepCopy();
		o.addProperty("uid", Store.id(user));
		o.addProperty("hrId", str(p, "hrId"));
		o.addProperty("positionName", str(p, "positionName"));
		o.addProperty("city", str(p, "city"));
		o.addProperty("companyId", str(p, "companyId"));
		o.addProperty("companyName", str(c, "companyName"));
		o.addProperty("salaryBegin", str(p, "salaryBegin"));
		o.addProperty("salaryEnd", str(p, "salaryEnd"));
		o.addProperty("nickname", str(hr, "hrName"));
		o.addProperty("onlineStatus", str(hr, "onlineStatus"));
		o.addProperty("turnoverRate", str(hr, "turnoverRate"));
		o.addProperty("viewRate", str(hr, "viewRate"));
		o.addProperty("screeningRate", str(hr, "screeningRate"));
		o.addProperty("vipLevel", str(hr, "vipLevel"));
		o.addProperty("creditLevel", str(hr, "creditLevel"));
		o.addProperty("imUserName", str(hr, "imUserName"));
		if (!o.has("resumeId")) {
			o.addProperty("resumeId", ResumeApi.defaultResumeId(user));
		}
		if (!o.has("modifyTime")) {
			o.addProperty("modifyTime", str(item, "createTime"));
		}
		return o;
	}

	/** openOnly: only the items whose openKey is still "0". */
	private static Req.Reply list(Req r, String list, String seenKey, String deadline, String openKey, boolean openOnly) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		long now = System.currentTimeMillis();
		for (JsonElement e : Store.arr(r.user, list)) {
			if (openOnly && !"0".equals(str(e.getAsJsonObject(), openKey))) {
				continue;
			}
			JsonObject o = joined(e.getAsJsonObject(), r.user);
			if (deadline != null) {
				o.addProperty("expired", "0".equals(str(o, openKey)) && num(o, deadline) < now);
			}
			out.add(o);
		}
		markSeen(r.user, seenKey);
		return Req.ok(Store.page(out, r.i("pageNum", 1), r.i("rowCountOfOnePage", 10)));
	}

	/** HR resume requests still to answer (isFinish "0"); "1" sent and "2" refused leave the list. */
	private static Req.Reply waitSendPosition(Req r) {
		return list(r, "requests", "requests", "requestResumeOvertime", "isFinish", true);
	}

	/** id = request; type "1" sends the resume (an application), "0" refuses. */
	private static Req.Reply sendResume(Req r) {
		JsonObject q = Store.find(Store.arr(r.user, "requests"), r.p("id"));
		if (q == null) {
			return Req.error("1");
		}
		if ("1".equals(r.p("type"))) {
			q.addProperty("isFinish", "1");
			if (!applied(r.user, str(q, "positionId"))) {
				newApplication(r.user, str(q, "positionId"));
			}
		} else {
			q.addProperty("isFinish", "2");
		}
		q.addProperty("modifyTime", System.currentTimeMillis());
		return Req.done();
	}

	private static Req.Reply viewSentPosition(Req r) {
		return list(r, "applications", "applications", null, null, false);
	}

	private static Req.Reply setFlag(Req r, String list, String key) {
		JsonObject a = Store.find(Store.arr(r.user, list), r.p("id"));
		if (a == null) {
			return Req.error("1");
		}
		a.addProperty(key, "1");
		return Req.done();
	}

	/** id is an application or an offer (ids are unique across both). */
	private static Req.Reply saveRemark(Req r) {
		JsonObject a = Store.find(Store.arr(r.user, "applications"), r.p("id"));
		if (a == null) {
			a = Store.find(Store.arr(r.user, "offers"), r.p("id"));
		}
		if (a == null) {
			return Req.error("1");
		}
		a.addProperty("userPostscript", r.p("userPostscript"));
		return Req.done();
	}

	/** Offers: offerStatus "0" open, "1" accepted, "2" refused. */
	private static Req.Reply viewOffer(Req r) {
		return list(r, "offers", "offers", "offerOvertime", "offerStatus", false);
	}

	private static Req.Reply offerRespond(Req r) {
		JsonObject o = Store.find(Store.arr(r.user, "offers"), r.p("id"));
		if (o == null) {
			return Req.error("1");
		}
		o.addProperty("offerStatus", "1".equals(r.p("type")) ? "1" : "2");
		o.addProperty("userOfferTime", System.currentTimeMillis());
		o.addProperty("modifyTime", System.currentTimeMillis());
		return Req.done();
	}

	/** id = an evaluation to make; star 1-5. */
	private static Req.Reply evaluateHr(Req r) {
		JsonObject ev = Store.find(Store.arr(r.user, "evaluations"), r.p("id"));
		if (ev == null) {
			return Req.error("1");
		}
		ev.addProperty("evaluated", "1");
		ev.addProperty("star", r.p("star"));
		ev.addProperty("modifyTime", System.currentTimeMillis());
		return Req.done();
	}

	/** id (or siId) = interview; type "1" accepts, "0" declines. */
	private static Req.Reply interviewRespond(Req r) {
		JsonObject iv = Store.find(Store.arr(r.user, "interviews"), r.has("id") ? r.p("id") : r.p("siId"));
		if (iv == null) {
			return Req.error("1");
		}
		iv.addProperty("status", "1".equals(r.p("type")) ? "1" : "2");
		return Req.done();
	}

	/**
	 * The calendar (and the interview and evaluate tabs): top-level arrays waitSend, interview, offer
	 * and waitEval (the ratings still to make), not in data.
	 */
	private static Req.Reply mySchedule(Req r) {
		JsonObject u = r.user;
		JsonArray waitSend = new JsonArray();
		for (JsonElement e : Store.arr(u, "requests")) {
			JsonObject q = joined(e.getAsJsonObject(), u);
			JsonObject o = new JsonObject();
			o.addProperty("id", str(q, "id"));
			o.addProperty("title", str(q, "positionName"));
			o.addProperty("status", str(q, "isFinish"));
			o.addProperty("resumeBeginTime", num(q, "requestResumeTime"));
			o.addProperty("resumeEndTime", num(q, "requestResumeOvertime"));
			o.addProperty("companyName", str(q, "companyName"));
			o.addProperty("city", str(q, "city"));
			o.addProperty("salary", str(q, "salaryBegin") + "-" + str(q, "salaryEnd"));
			o.addProperty("turnoverTate", str(q, "turnoverRate"));
			o.addProperty("viewRate", str(q, "viewRate"));
			o.addProperty("screeningRate", str(q, "screeningRate"));
			o.addProperty("content", str(q, "requestResumeContext"));
			waitSend.add(o);
		}
		JsonArray interview = new JsonArray();
		for (JsonElement e : Store.arr(u, "interviews")) {
			JsonObject o = joined(e.getAsJsonObject(), u);
			o.addProperty("title", str(o, "positionName"));
			o.addProperty("salary", str(o, "salaryBegin") + "-" + str(o, "salaryEnd"));
			interview.add(o);
		}
		JsonArray offer = new JsonArray();
		for (JsonElement e : Store.arr(u, "offers")) {
			JsonObject o = joined(e.getAsJsonObject(), u);
			o.addProperty("title", str(o, "positionName"));
			o.addProperty("status", str(o, "offerStatus"));
			o.addProperty("sjTimeEnd", num(o, "offerOvertime"));
			o.addProperty("content", str(o, "offerContext"));
			o.add("flow", JsonNull.INSTANCE);
			offer.add(o);
		}
		JsonArray waitEval = new JsonArray();
		for (JsonElement e : Store.arr(u, "evaluations")) {
			if (!"0".equals(str(e.getAsJsonObject(), "evaluated"))) {
				continue;
			}
			JsonObject o = joined(e.getAsJsonObject(), u);
			o.addProperty("title", str(o, "positionName"));
			o.addProperty("status", str(o, "evaluated"));
			o.addProperty("salary", str(o, "salaryBegin") + "-" + str(o, "salaryEnd"));
			// type "1" rates the reply to a sent resume, "2" an interview: from then until the deadline.
			o.addProperty("resumeBeginTime", num(o, "createTime"));
			o.addProperty("resumeEndTime", num(o, "evalOvertime"));
			o.add("flow", JsonNull.INSTANCE);
			waitEval.add(o);
		}
		JsonObject d = new JsonObject();
		d.addProperty("code", "0");
		d.add("waitSend", waitSend);
		d.add("interview", interview);
		d.add("offer", offer);
		d.add("waitEval", waitEval);
		return Req.json(d);
	}
}
