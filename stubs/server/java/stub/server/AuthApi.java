// Stand-in for the app's server (stubs/server): sign-in, registration, codes, tokens and account.
package stub.server;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

import static stub.server.Store.str;

/**
 * Users and their tokens. Error codes the app's HttpHelper turns into toasts: 4 wrong password,
 * 5 no such user, 6 phone already registered, 7 wrong verification code, 21 wrong old password.
 */
final class AuthApi {
	private AuthApi() {
	}

	static void register() {
		StubServer.route("p/ReAuth", AuthApi::reAuth);
		StubServer.route("user/p/UserLogin", AuthApi::login);
		StubServer.route("p/GetValidCode", AuthApi::codeForRegister);
		StubServer.route("user/p/UserReg", AuthApi::userReg);
		StubServer.route("p/GetValidCodeForFindPassword", AuthApi::codeForFindPassword);
		StubServer.route("p/RetrievePassword", AuthApi::retrievePassword);
		StubServer.route("modifypwdvcode", AuthApi::codeForNewPhone);
		StubServer.route("user/ViewUserInfo", r -> Req.ok(userVO(r.user)));
		StubServer.route("user/SaveUserInfo", AuthApi::saveUserInfo);
		StubServer.route("user/uploadheadimg", AuthApi::uploadHeadImg);
		StubServer.route("user/PersonalCenterHome", AuthApi::personalCenterHome);
		StubServer.route("user/MyLevel", AuthApi::myLevel);
	}

	/** The user as the app's UserLoginInfoVO reads it; the IM password encrypted for RSACoder. */
	static JsonObject userVO(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Store.id(u));
		Store.copy(u, o, "phone", "areaCode", "nickname", "name", "img", "imusername");
		o.addProperty("imgPath", str(u, "img"));
		o.addProperty("impassword", Rsa.encryptPrivate(str(u, "impassword")));
		return o;
	}

	/** refresh_token → new access token (the refresh token stays); "3" when it is unknown. */
	private static Req.Reply reAuth(Req r) {
		Long userId = Store.refresh.get(r.p("refresh_token"));
		if (userId == null || !Store.users.containsKey(userId)) {
			return Req.error("3");
		}
		String a = Store.randomToken();
		Store.access.put(a, new Store.Session(userId, System.currentTimeMillis() + Store.accessTokenLifetimeMs));
		JsonObject d = new JsonObject();
		d.addProperty("access_token", a);
		d.addProperty("refresh_token", r.p("refresh_token"));
		return Req.ok(d);
	}

	private static Req.Reply login(Req r) {
		JsonObject u = Store.userByPhone(r.p("phone"));
		if (u == null) {
			return Req.error("5");
		}
		String password = Rsa.decrypt(r.p("password"));
		if (password == null || !password.equals(str(u, "password"))) {
			return Req.error("4");
		}
		String[] tokens = Store.newSession(Store.id(u));
		JsonObject d = new JsonObject();
		d.addProperty("access_token", tokens[0]);
		d.addProperty("refresh_token", tokens[1]);
		d.add("user", userVO(u));
		return Req.ok(d);
	}

	private static Req.Reply codeForRegister(Req r) {
		if (Store.userByPhone(r.p("phone")) != null) {
			return Req.error("6");
		}
		Store.sendCode(r.p("phone"), r.p("areaCode"));
		return Req.done();
	}

	private static Req.Reply userReg(Req r) {
		String phone = r.p("phone");
		if (Store.userByPhone(phone) != null) {
			return Req.error("6");
		}
		if (!Store.codeMatches(phone, r.p("vCode"))) {
			return Req.error("7");
		}
		String password = Rsa.decrypt(r.p("password"));
		if (password == null || password.isEmpty()) {
			return Req.error("1");
		}
		Store.outbox.remove(phone);
		long id = Store.newId();
		JsonObject u = new JsonObject();
		u.addProperty("id", id);
		u.addProperty("phone", phone);
		u.addProperty("areaCode", r.p("areaCode"));
		u.addProperty("password", password);
		u.addProperty("nickname", r.p("nickname"));
		u.addProperty("name", "");
		u.addProperty("img", "");
		u.addProperty("imusername", "u" + id);
		u.addProperty("impassword", Store.randomToken().substring(0, 10));
		u.addProperty("creditLevel", 0);
		u.addProperty("aboutRate", 0);
		u.addProperty("appearanceRateAvg", 0);
		u.addProperty("maxApply", 10);
		u.addProperty("costApply", 0);
		u.addProperty("createTime", System.currentTimeMillis());
		u.add("resume", ResumeApi.newResume());
		Store.users.put(id, u);
		return Req.done();
	}

	private static Req.Reply codeForFindPassword(Req r) {
		if (Store.userByPhone(r.p("phone")) == null) {
			return Req.error("5");
		}
		Store.sendCode(r.p("phone"), r.p("areaCode"));
		return Req.done();
	}

	/** step 1 checks the code; step 2 checks it again and sets newPassword. */
	private static Req.Reply retrievePassword(Req r) {
		String phone = r.p("phone");
		JsonObject u = Store.userByPhone(phone);
		if (u == null) {
			return Req.error("5");
		}
		if (!Store.codeMatches(phone, r.p("vCode"))) {
			return Req.error("7");
		}
		if ("2".equals(r.p("step"))) {
			String password = Rsa.decrypt(r.p("newPassword"));
			if (password == null || password.isEmpty()) {
				return Req.error("1");
			}
			u.addProperty("password", password);
			Store.outbox.remove(phone);
		}
		return Req.done();
	}

	/** A code to the new phone of a signed-in user. */
	private static Req.Reply codeForNewPhone(Req r) {
		if (Store.userByPhone(r.p("phone")) != null) {
			return Req.error("6");
		}
		Store.sendCode(r.p("phone"), r.p("areaCode"));
		return Req.done();
	}

	/** type 0 nickname; 1 newPhone with the code sent to it; 2 oldPassword → newPassword. */
	private static Req.Reply saveUserInfo(Req r) {
		JsonObject u = r.user;
		switch (r.p("type")) {
		case "0":
			u.addProperty("nickname", r.p("nickname"));
			return Req.done();
		case "1":
			String phone = r.p("newPhone");
			if (Store.userByPhone(phone) != null) {
				return Req.error("6");
			}
			if (!Store.codeMatches(phone, r.p("vCode"))) {
				return Req.error("7");
			}
			Store.outbox.remove(phone);
			u.addProperty("phone", phone);
			return Req.done();
		case "2":
			String old = Rsa.decrypt(r.p("oldPassword"));
			String now = Rsa.decrypt(r.p("newPassword"));
			if (old == null || !old.equals(str(u, "password"))) {
				return Req.error("21");
			}
			if (now == null || now.isEmpty()) {
				return Req.error("1");
			}
			u.addProperty("password", now);
			return Req.done();
		default:
			return Req.error("1");
		}
	}

	/** Stores the image (the first file part, or the raw body) and makes it the user's img. */
	private static Req.Reply uploadHeadImg(Req r) {
		byte[] data = r.rawBody;
		Iterator<Map.Entry<String, Req.Part>> it = r.files.entrySet().iterator();
		if (it.hasNext()) {
			data = it.next().getValue().data;
		}
		if (data == null || data.length == 0) {
			return Req.error("1");
		}
		String path = "img/head/" + r.userId() + "_" + Store.newId() + ".jpg";
		Store.files.put("/compass/" + path, data);
		r.user.addProperty("img", path);
		return Req.ok(path);
	}

	private static Req.Reply personalCenterHome(Req r) {
		JsonObject u = r.user;
		JsonObject d = new JsonObject();
		d.addProperty("name", str(u, "nickname"));
		d.addProperty("aboutRate", Store.num(u, "aboutRate"));
		d.addProperty("appearanceRateAvg", Store.num(u, "appearanceRateAvg"));
		d.addProperty("creditLevel", Store.num(u, "creditLevel"));
		d.addProperty("img", str(u, "img"));
		return Req.ok(d);
	}

	/** UserLevelModel: max applications and how many are used. */
	private static Req.Reply myLevel(Req r) {
		JsonObject d = new JsonObject();
		d.addProperty("max", Store.num(r.user, "maxApply"));
		d.addProperty("cost", Store.num(r.user, "costApply"));
		return Req.inner(0, d);
	}
}
