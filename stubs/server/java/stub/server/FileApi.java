// Stand-in for the app's server (stubs/server): version check, uploads in blocks, chat files.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import static stub.server.Store.str;

/**
 * p/getversion; the block uploads of user/UploadVideo (the resume video) and Upload (chat files):
 * type 1 registers ({code:101, fileId}), type 2 sends block n of blockNum, type 3 merges (code 0,
 * or 1013 when a block is missing), with numeric codes outside the envelope; the chat file list,
 * share link, delete and download. Stored files are served under /compass/ by StubServer.
 */
final class FileApi {
	/** Uploads in progress by fileId. */
	private static final Map<String, Upload> UPLOADS = new HashMap<String, Upload>();

	private static final class Upload {
		final long userId;
		final Map<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();

		Upload(long userId) {
			this.userId = userId;
		}
	}

	private FileApi() {
	}

	static void register() {
		StubServer.route("p/getversion", r -> Req.ok(Store.version.deepCopy()));
		StubServer.route("user/UploadVideo", r -> upload(r, true));
		StubServer.route("Upload", r -> upload(r, false));
		StubServer.route("MyFileList", FileApi::myFileList);
		StubServer.route("ShareFile", FileApi::shareFile);
		StubServer.route("DelFile", FileApi::delFile);
		StubServer.route("Download", FileApi::download);
	}

	static void resetUploads() {
		synchronized (Store.LOCK) {
			UPLOADS.clear();
		}
	}

	private static Req.Reply code(int code, String fileId) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		if (fileId != null) {
			o.addProperty("fileId", fileId);
		}
		return Req.json(o);
	}

	private static Req.Reply upload(Req r, boolean resumeVideo) {
		switch (r.p("type")) {
		case "1":
			String fileId = String.valueOf(Store.newId());
			UPLOADS.put(fileId, new Upload(r.userId()));
			return code(101, fileId);
		case "2":
			Upload up = UPLOADS.get(r.p("fileId"));
			if (up == null || up.userId != r.userId() || r.files.isEmpty()) {
				return code(1013, null);
			}
			up.blocks.put(r.i("block", 1), r.files.values().iterator().next().data);
			return code(0, null);
		case "3":
			return merge(r, resumeVideo);
		default:
			return code(1013, null);
		}
	}

	private static Req.Reply merge(Req r, boolean resumeVideo) {
		String fileId = r.p("fileId");
		Upload up = UPLOADS.get(fileId);
		int blockNum = r.i("blockNum", 0);
		if (up == null || up.userId != r.userId() || blockNum < 1) {
			return code(1013, null);
		}
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (int i = 1; i <= blockNum; i++) {
			byte[] b = up.blocks.get(i);
			if (b == null) {
				return code(1013, null);
			}
			all.write(b, 0, b.length);
		}
		UPLOADS.remove(fileId);
		String name = r.p("fileName");
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot).toLowerCase();
		String path = (resumeVideo ? "video/" : "chat/") + r.userId() + "/" + fileId + ext;
		Store.files.put("/compass/" + path, all.toByteArray());
		if (resumeVideo) {
			ResumeApi.resume(r.user).addProperty("videoPath", path);
		} else {
			JsonObject f = new JsonObject();
			f.addProperty("id", Long.parseLong(fileId));
			f.addProperty("fileName", name);
			f.addProperty("type", ext.matches("\\.(amr|mp3|wav|aac|m4a)") ? "2" : "1");
			f.addProperty("path", path);
			f.addProperty("createTime", System.currentTimeMillis());
			Store.arr(r.user, "chatFiles").add(f);
		}
		return code(0, null);
	}

	/** type 1 video, 2 audio: [{id, fileName, ...}]. */
	private static Req.Reply myFileList(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.arr(r.user, "chatFiles")) {
			if (str(e.getAsJsonObject(), "type").equals(r.p("type"))) {
				out.add(e.deepCopy());
			}
		}
		return Req.ok(out);
	}

	/** A share link and code, both as data.url/vcode and data.data.url/vcode. */
	private static Req.Reply shareFile(Req r) {
		JsonObject f = Store.find(Store.arr(r.user, "chatFiles"), r.p("id"));
		if (f == null) {
			return Req.error("1");
		}
		JsonObject link = new JsonObject();
		link.addProperty("url", "http://www.appserver.example/compass/" + str(f, "path"));
		link.addProperty("vcode", Store.randomDigits(4));
		JsonObject d = link.deepCopy();
		d.add("data", link);
		return Req.ok(d);
	}

	private static Req.Reply delFile(Req r) {
		JsonObject f = Store.find(Store.arr(r.user, "chatFiles"), r.p("id"));
		if (f == null) {
			return Req.error("1");
		}
		Store.remove(Store.arr(r.user, "chatFiles"), r.p("id"));
		Store.files.remove("/compass/" + str(f, "path"));
		return Req.done();
	}

	/** The raw bytes of one of the user's chat files. */
	private static Req.Reply download(Req r) {
		JsonObject f = Store.find(Store.arr(r.user, "chatFiles"), r.p("id"));
		byte[] data = f == null ? null : Store.files.get("/compass/" + str(f, "path"));
		if (data == null) {
			return Req.error("1");
		}
		return Req.bytes(data, "application/octet-stream");
	}
}
