/*
 * Sends one file as a multipart/form-data POST: it writes the opening boundary line, the part
 * headers, the file's bytes and the closing boundary, then reads the whole reply body as UTF-8
 * text. Any IOException gives "" instead, and the finally block disconnects the connection
 * whenever one was opened.
 */
package com.veltelio.applicant.util;

import com.veltelio.applicant.widget.Logs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads one file as a multipart/form-data POST (part "file").
 */
public class UploadUtil {
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/** Posts the file at filePath to url and returns the reply text ("" when the upload fails). */
	public static String uploadFile(String filePath, String url) {
		// A random UUID is used as the boundary so that it is very unlikely to occur inside the
		// file's bytes.
		String boundary = UUID.randomUUID().toString();
		File file = new File(filePath);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes(PREFIX + boundary + LINE_END);
			// The filename is encoded as UTF-8 bytes because writeBytes keeps only the low byte of
			// each char, which would garble non-ASCII names.
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"" + LINE_END).getBytes("UTF-8"));
			out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			try {
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// The CRLF ends the file data, and "--boundary--" closes the multipart body.
			out.writeBytes(LINE_END + PREFIX + boundary + PREFIX + LINE_END);
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// For codes of 400 or more, getInputStream throws, so the body is read from
			// getErrorStream. That stream can be null, which is why it is checked before reading.
			InputStream reply = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (reply != null) {
				while ((len = reply.read(buffer)) != -1) {
					text.write(buffer, 0, len);
				}
				reply.close();
			}
			Logs.i("upload " + url + " -> " + code);
			return text.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
