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
 * type 1 registers ({code:101, fileId}; {code:102, uplist} when the user's unfinished upload of as
 * many blocks goes on, whose blocks and merge then come with an empty fileId; 1013 for no blocks),
 * type 2 sends block n of blockNum, type 3 merges (code 0, or 1013 when a block is missing, and the
 * upload stays unfinished), with numeric codes outside the envelope; the chat file list, share
 * link, delete and download. Stored files are served under /compass/ by StubServer.
 */
final class FileApi {
	/** Uploads in progress by fileId. */
	private static final Map<String, Upload> UPLOADS = new HashMap<String, Upload>();

	private static final class Upload {
		final long userId;
		final boolean resumeVideo;
		final int blockNum;
		final Map<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();

		Upload(long userId, boolean resumeVideo, int blockNum) {
			this.userId = userId;
			this.resumeVideo = resumeVideo;
			this.blockNum = blockNum;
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

	/**
	 * The fileId of the user's upload the request is for: its fileId, or when that is empty the
	 * user's unfinished one on this path; null when there is none.
	 */
	private static String fileId(Req r, boolean resumeVideo) {
		if (!r.has("fileId")) {
			return unfinished(r.userId(), resumeVideo);
		}
		Upload up = UPLOADS.get(r.p("fileId"));
		return up != null && up.userId == r.userId() ? r.p("fileId") : null;
	}

	private static String unfinished(long userId, boolean resumeVideo) {
		for (Map.Entry<String, Upload> e : UPLOADS.entrySet()) {
			if (e.getValue().userId == userId && e.getValue().resumeVideo == resumeVideo) {
				return e.getKey();
			}
		}
		return null;
	}

	private static Req.Reply upload(Req r, boolean resumeVideo) {
		switch (r.p("type")) {
		case "1":
			int blockNum = r.i("blockNum", 0);
			if (blockNum < 1) {
				return code(1013, null);
			}
			String fileId = unfinished(r.userId(), resumeVideo);
			Upload old = fileId == null ? null : UPLOADS.get(fileId);
			if (old != null && old.blockNum == blockNum && !old.blocks.isEmpty()) {
				JsonObject o = new JsonObject();
				o.addProperty("code", 102);
				o.addProperty("fileId", fileId);
				JsonArray uplist = new JsonArray();
				for (int block : old.blocks.keySet()) {
					uplist.add(String.valueOf(block));
				}
				o.add("uplist", uplist);
				return Req.json(o);
			}
			UPLOADS.remove(fileId);
			fileId = String.valueOf(Store.newId());
			UPLOADS.put(fileId, new Upload(r.userId(), resumeVideo, blockNum));
			return code(101, fileId);
		case "2":
			Upload up = UPLOADS.get(fileId(r, resumeVideo));
			if (up == null || r.files.isEmpty()) {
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
		String fileId = fileId(r, resumeVideo);
		Upload up = fileId == null ? null : UPLOADS.get(fileId);
		int blockNum = r.i("blockNum", 0);
		if (up == null || blockNum < 1) {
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
