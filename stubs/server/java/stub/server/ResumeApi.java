// Stand-in for the app's server (stubs/server): the user's resume and its parts.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.Store.num;
import static stub.server.Store.str;

/**
 * Every user has one resume ("resume" in the user record) with two entries in "resumes": the full
 * one (type "0") and the open one (type "1"), each with its default flag and hide flags. The parts
 * (info, intention, introduction, exps, edus, languages, videoPath) are shared by both.
 */
final class ResumeApi {
	private ResumeApi() {
	}

	static void register() {
		StubServer.route("user/MyResume", ResumeApi::myResume);
		StubServer.route("user/SetVisibleLevel", ResumeApi::setVisibleLevel);
		StubServer.route("user/RemoveResume", ResumeApi::removeResume);
		StubServer.route("user/RefreshResume", ResumeApi::refreshResume);
		StubServer.route("user/resumeeditpage", ResumeApi::editPage);
		StubServer.route("user/hideresume", ResumeApi::hideResume);
		StubServer.route("user/ViewResume", ResumeApi::viewResume);
		StubServer.route("user/ViewBaseInfo", ResumeApi::viewBaseInfo);
		StubServer.route("user/SaveBaseInfo", ResumeApi::saveBaseInfo);
		StubServer.route("user/ViewIntention", ResumeApi::viewIntention);
		StubServer.route("user/SaveIntention", ResumeApi::saveIntention);
		StubServer.route("user/ViewIntroduction", ResumeApi::viewIntroduction);
		StubServer.route("user/SaveIntroduction", ResumeApi::saveIntroduction);
		StubServer.route("user/experiencelist", ResumeApi::experienceList);
		StubServer.route("user/ViewExperiences", ResumeApi::viewExperience);
		StubServer.route("user/SaveExperience", ResumeApi::saveExperience);
		StubServer.route("user/RemoveExperience", r -> removePart(r, "exps"));
		StubServer.route("user/ViewEdus", ResumeApi::viewEdus);
		StubServer.route("user/SaveEdu", ResumeApi::saveEdu);
		StubServer.route("user/RemoveEdu", r -> removePart(r, "edus"));
		StubServer.route("user/ViewLanguages", ResumeApi::viewLanguages);
		StubServer.route("user/SaveLanguage", ResumeApi::saveLanguage);
		StubServer.route("user/ViewBlacklist", r -> Req.ok(Store.arr(resume(r.user), "blacklist").deepCopy()));
		StubServer.route("user/SaveBlacklist", ResumeApi::saveBlacklist);
	}

	/** An empty resume for a new user. */
	static JsonObject newResume() {
		JsonObject res = new JsonObject();
		JsonArray entries = new JsonArray();
		entries.add(entry(Store.newId(), "0", "1"));
		entries.add(entry(Store.newId(), "1", "0"));
		res.add("resumes", entries);
		clearParts(res);
		res.add("blacklist", new JsonArray());
		return res;
	}

	private static JsonObject entry(long id, String type, String isDefault) {
		JsonObject e = new JsonObject();
		e.addProperty("id", id);
		e.addProperty("type", type);
		e.addProperty("isDefault", isDefault);
		e.addProperty("visibleLevel", "0");
		e.addProperty("baseinfoHide", "0");
		e.addProperty("imgHide", "0");
		e.addProperty("videoHide", "0");
		return e;
	}

	private static void clearParts(JsonObject res) {
		res.add("info", JsonNull.INSTANCE);
		res.add("intention", JsonNull.INSTANCE);
		res.add("introduction", JsonNull.INSTANCE);
		res.add("languages", JsonNull.INSTANCE);
		res.add("exps", new JsonArray());
		res.add("edus", new JsonArray());
		res.addProperty("videoPath", "");
		res.addProperty("refreshTime", 0);
		res.addProperty("newBrowse", "0");
	}

	static JsonObject resume(JsonObject user) {
		return user.getAsJsonObject("resume");
	}

	/** Info, intention and self-introduction are what applying needs. */
	static boolean complete(JsonObject user) {
		JsonObject res = resume(user);
		return Store.obj(res, "info") != null && Store.obj(res, "intention") != null
				&& Store.obj(res, "introduction") != null;
	}

	static String defaultResumeId(JsonObject user) {
		JsonArray entries = Store.arr(resume(user), "resumes");
		for (JsonElement e : entries) {
			if ("1".equals(str(e.getAsJsonObject(), "isDefault"))) {
				return str(e.getAsJsonObject(), "id");
			}
		}
		return str(entries.get(0).getAsJsonObject(), "id");
	}

	private static JsonObject entryOf(Req r) {
		return Store.find(Store.arr(resume(r.user), "resumes"), r.p("id"));
	}

	private static int filled(JsonObject res, String key) {
		JsonElement e = res.get(key);
		if (e == null || e.isJsonNull()) {
			return 0;
		}
		if (e.isJsonArray()) {
			return e.getAsJsonArray().size() > 0 ? 1 : 0;
		}
		if ("languages".equals(key)) {
			JsonObject l = e.getAsJsonObject();
			return (str(l, "languageProfessional") + str(l, "languageGood") + str(l, "languageNormal")).isEmpty() ? 0
					: 1;
		}
		return 1;
	}

	/** type 0: ResumeStateVO; type 1: the two resume entries. */
	private static Req.Reply myResume(Req r) {
		JsonObject res = resume(r.user);
		if ("1".equals(r.p("type"))) {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.arr(res, "resumes")) {
				JsonObject o = new JsonObject();
				Store.copy(e.getAsJsonObject(), o, "id", "type", "isDefault");
				out.add(o);
			}
			return Req.ok(out);
		}
		JsonObject d = new JsonObject();
		d.addProperty("hasVideo", str(res, "videoPath").isEmpty() ? 0 : 1);
		d.addProperty("info", filled(res, "info"));
		d.addProperty("selfIntroduction", filled(res, "introduction"));
		d.addProperty("intention", filled(res, "intention"));
		d.addProperty("exp", filled(res, "exps"));
		d.addProperty("language", filled(res, "languages"));
		d.addProperty("edu", filled(res, "edus"));
		d.addProperty("newBrowse", str(res, "newBrowse"));
		d.addProperty("refreshTime", str(res, "refreshTime"));
		return Req.ok(d);
	}

	/** visibleLevel "0" makes this resume the default (the other one stops being it); else not default. */
	private static Req.Reply setVisibleLevel(Req r) {
		JsonObject entry = entryOf(r);
		if (entry == null) {
			return Req.error("1");
		}
		boolean makeDefault = "0".equals(r.p("visibleLevel"));
		if (makeDefault) {
			for (JsonElement e : Store.arr(resume(r.user), "resumes")) {
				e.getAsJsonObject().addProperty("isDefault", "0");
			}
		}
		entry.addProperty("isDefault", makeDefault ? "1" : "0");
		entry.addProperty("visibleLevel", r.p("visibleLevel"));
		return Req.done();
	}

	/** Empties every part of the resume. */
	private static Req.Reply removeResume(Req r) {
		clearParts(resume(r.user));
		return Req.done();
	}

	private static Req.Reply refreshResume(Req r) {
		long now = System.currentTimeMillis();
		resume(r.user).addProperty("refreshTime", now);
		return Req.ok(String.valueOf(now));
	}

	private static Req.Reply editPage(Req r) {
		JsonObject entry = entryOf(r);
		if (entry == null) {
			return Req.error("1");
		}
		JsonObject res = resume(r.user);
		JsonObject d = new JsonObject();
		d.addProperty("baseinfoHide", num(entry, "baseinfoHide"));
		d.addProperty("imgHide", num(entry, "imgHide"));
		d.addProperty("videoHide", num(entry, "videoHide"));
		d.addProperty("info", filled(res, "info"));
		d.addProperty("intention", filled(res, "intention"));
		d.addProperty("selfIntroduction", filled(res, "introduction"));
		d.addProperty("exp", filled(res, "exps"));
		d.addProperty("edu", filled(res, "edus"));
		d.addProperty("language", filled(res, "languages"));
		return Req.ok(d);
	}

	private static Req.Reply hideResume(Req r) {
		JsonObject entry = entryOf(r);
		if (entry == null) {
			return Req.error("1");
		}
		for (String k : new String[] { "baseinfoHide", "imgHide", "videoHide" }) {
			if (r.has(k)) {
				entry.addProperty(k, r.p(k));
			}
		}
		return Req.done();
	}

	/** The whole resume as ResumeInfoActivity reads it, with the entry's hide flags. */
	private static Req.Reply viewResume(Req r) {
		JsonObject entry = entryOf(r);
		if (entry == null) {
			return Req.error("1");
		}
		JsonObject res = resume(r.user);
		JsonObject d = new JsonObject();
		Store.copy(entry, d, "baseinfoHide", "videoHide", "imgHide");
		d.addProperty("videoPath", str(res, "videoPath"));
		d.addProperty("imgPath", str(r.user, "img"));
		JsonObject info = Store.obj(res, "info");
		if (info != null) {
			Store.copy(info, d, "name", "sex", "address", "livecityCode", "birthday", "phone", "email");
		}
		JsonObject intention = Store.obj(res, "intention");
		if (intention != null) {
			Store.copy(intention, d, "property", "jobTypeIds", "tradeTypeIds", "city", "salaryBegin", "salaryEnd",
					"arrivalTime", "applyIntention");
		}
		JsonObject intro = introduction(res);
		Store.copy(intro, d, "selfIntroduction", "wordTextZH", "wordTextEN");
		JsonArray exps = new JsonArray();
		for (JsonElement e : sorted(Store.arr(res, "exps"))) {
			exps.add(experience(e.getAsJsonObject()));
		}
		d.add("exps", exps);
		d.add("edus", sorted(Store.arr(res, "edus")));
		Store.copy(languages(res), d, "languageProfessional", "languageGood", "languageNormal");
		return Req.ok(d);
	}

	/** Newest start first. */
	private static JsonArray sorted(JsonArray a) {
		List<JsonElement> l = new ArrayList<JsonElement>(a.deepCopy().asList());
		l.sort(Comparator.comparingLong(e -> -num(e.getAsJsonObject(), "startDate")));
		JsonArray out = new JsonArray();
		for (JsonElement e : l) {
			out.add(e);
		}
		return out;
	}

	/** ResumeBaseInfoModel, or null before the user saved it. */
	private static Req.Reply viewBaseInfo(Req r) {
		JsonObject info = Store.obj(resume(r.user), "info");
		if (info == null) {
			return Req.ok(JsonNull.INSTANCE);
		}
		JsonObject d = info.deepCopy();
		d.addProperty("imgPath", str(r.user, "img"));
		return Req.ok(d);
	}

	private static long lng(Req r, String key) {
		String v = r.p(key).trim();
		return v.isEmpty() ? 0 : Long.parseLong(v);
	}

	private static Req.Reply saveBaseInfo(Req r) {
		JsonObject info = new JsonObject();
		for (String k : new String[] { "name", "sex", "address", "phone", "email", "livecityCode", "resumeName" }) {
			info.addProperty(k, r.p(k));
		}
		info.addProperty("birthday", lng(r, "birthday"));
		info.addProperty("workBeginTime", lng(r, "workBeginTime"));
		resume(r.user).add("info", info);
		r.user.addProperty("name", r.p("name"));
		return Req.done();
	}

	/** ResumeBaseIntentModel; "" and 0 before the user saved it. */
	private static Req.Reply viewIntention(Req r) {
		JsonObject i = Store.obj(resume(r.user), "intention");
		if (i == null) {
			i = new JsonObject();
			for (String k : new String[] { "property", "applyIntention", "tradeTypeIds", "jobTypeIds", "city" }) {
				i.addProperty(k, "");
			}
			i.addProperty("salaryBegin", 0);
			i.addProperty("salaryEnd", 0);
			i.addProperty("arrivalTime", 0);
		}
		return Req.ok(i.deepCopy());
	}

	private static Req.Reply saveIntention(Req r) {
		JsonObject i = new JsonObject();
		for (String k : new String[] { "property", "applyIntention", "tradeTypeIds", "jobTypeIds", "city" }) {
			i.addProperty(k, r.p(k));
		}
		i.addProperty("salaryBegin", r.i("salaryBegin", 0));
		i.addProperty("salaryEnd", r.i("salaryEnd", 0));
		i.addProperty("arrivalTime", r.i("arrivalTime", 0));
		resume(r.user).add("intention", i);
		return Req.done();
	}

	/** ResumeDetailModel: the text, the label ids and their names. */
	private static JsonObject introduction(JsonObject res) {
		JsonObject i = Store.obj(res, "introduction");
		JsonObject d = new JsonObject();
		d.addProperty("selfIntroduction", str(i, "selfIntroduction"));
		d.addProperty("introductionWord", str(i, "introductionWord"));
		d.addProperty("wordTextZH", Store.labelNames(str(i, "introductionWord"), "nameZhCn"));
		d.addProperty("wordTextEN", Store.labelNames(str(i, "introductionWord"), "nameEn"));
		return d;
	}

	private static Req.Reply viewIntroduction(Req r) {
		return Req.ok(introduction(resume(r.user)));
	}

	private static Req.Reply saveIntroduction(Req r) {
		JsonObject i = new JsonObject();
		i.addProperty("selfIntroduction", r.p("selfIntroduction"));
		i.addProperty("introductionWord", r.p("introductionWord"));
		resume(r.user).add("introduction", i);
		return Req.done();
	}

	/** An experience with its keyword names (UserExperienceModel). */
	private static JsonObject experience(JsonObject x) {
		JsonObject o = x.deepCopy();
		o.addProperty("wordTextZH", Store.labelNames(str(x, "experienceWord"), "nameZhCn"));
		o.addProperty("wordTextEN", Store.labelNames(str(x, "experienceWord"), "nameEn"));
		return o;
	}

	/** JobExperienVO rows (all text). */
	private static Req.Reply experienceList(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : sorted(Store.arr(resume(r.user), "exps"))) {
			JsonObject x = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			for (String k : new String[] { "id", "companyName", "startDate", "endDate", "companySize", "jobTypeId" }) {
				o.addProperty(k, str(x, k));
			}
			out.add(o);
		}
		return Req.ok(out);
	}

	private static Req.Reply viewExperience(Req r) {
		JsonObject x = Store.find(Store.arr(resume(r.user), "exps"), r.p("id"));
		if (x == null) {
			return Req.error("1");
		}
		return Req.ok(experience(x));
	}

	/** Finds the part with the request's id, or adds a new one when there is no id. */
	private static JsonObject partToSave(Req r, String list) {
		JsonArray a = Store.arr(resume(r.user), list);
		if (r.has("id")) {
			return Store.find(a, r.p("id"));
		}
		JsonObject x = new JsonObject();
		x.addProperty("id", Store.newId());
		a.add(x);
		return x;
	}

	private static Req.Reply saveExperience(Req r) {
		JsonObject x = partToSave(r, "exps");
		if (x == null) {
			return Req.error("1");
		}
		for (String k : new String[] { "companyName", "jobContent", "jobAddress", "jobTypeId", "tradeTypeId",
				"companyType", "experienceWord" }) {
			x.addProperty(k, r.p(k));
		}
		x.addProperty("startDate", lng(r, "startDate"));
		x.addProperty("endDate", lng(r, "endDate"));
		x.addProperty("companySize", r.i("companySize", 0));
		x.addProperty("underMenNum", r.i("underMenNum", 0));
		return Req.done();
	}

	private static Req.Reply removePart(Req r, String list) {
		if (!Store.remove(Store.arr(resume(r.user), list), r.p("id"))) {
			return Req.error("1");
		}
		return Req.done();
	}

	/** UserEducationVO rows. */
	private static Req.Reply viewEdus(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : sorted(Store.arr(resume(r.user), "edus"))) {
			JsonObject x = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("id", num(x, "id"));
			for (String k : new String[] { "schoolName", "education", "specialty", "startDate", "endDate", "content" }) {
				o.addProperty(k, str(x, k));
			}
			out.add(o);
		}
		return Req.ok(out);
	}

	private static Req.Reply saveEdu(Req r) {
		JsonObject x = partToSave(r, "edus");
		if (x == null) {
			return Req.error("1");
		}
		for (String k : new String[] { "schoolName", "specialty", "education", "content" }) {
			x.addProperty(k, r.p(k));
		}
		x.addProperty("startDate", lng(r, "startDate"));
		x.addProperty("endDate", lng(r, "endDate"));
		return Req.done();
	}

	private static JsonObject languages(JsonObject res) {
		JsonObject l = Store.obj(res, "languages");
		JsonObject d = new JsonObject();
		for (String k : new String[] { "languageProfessional", "languageGood", "languageNormal" }) {
			d.addProperty(k, str(l, k));
		}
		return d;
	}

	private static Req.Reply viewLanguages(Req r) {
		return Req.ok(languages(resume(r.user)));
	}

	private static Req.Reply saveLanguage(Req r) {
		JsonObject l = new JsonObject();
		for (String k : new String[] { "languageProfessional", "languageGood", "languageNormal" }) {
			l.addProperty(k, r.p(k));
		}
		resume(r.user).add("languages", l);
		return Req.done();
	}

	/** With id: removes that entry; without: adds companyId / companyName. Envelope-style. */
	private static Req.Reply saveBlacklist(Req r) {
		JsonArray list = Store.arr(resume(r.user), "blacklist");
		if (r.has("id")) {
			if (!Store.remove(list, r.p("id"))) {
				return Req.error("1");
			}
			return Req.done();
		}
		for (JsonElement e : list) {
			if (str(e.getAsJsonObject(), "companyId").equals(r.p("companyId"))) {
				return Req.done();
			}
		}
		JsonObject b = new JsonObject();
		b.addProperty("id", String.valueOf(Store.newId()));
		b.addProperty("companyId", r.p("companyId"));
		b.addProperty("companyName", r.p("companyName"));
		list.add(b);
		return Req.done();
	}
}
