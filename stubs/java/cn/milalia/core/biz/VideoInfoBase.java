/*
 * Stand-in for the MilaLia video-recorder SDK: the details of one local video (its id, text and
 * custom attributes); save() writes them beside the video (MilaLiaBase.getVideoInfoFile).
 */
package cn.milalia.core.biz;

import android.util.Log;

import cn.milalia.core.MilaLiaBase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class VideoInfoBase {
	private final long videoId;
	private String text;
	private HashMap<String, String> customAttrs;

	public VideoInfoBase(long videoId) {
		this.videoId = videoId;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setCustomAttrs(HashMap<String, String> customAttrs) {
		this.customAttrs = customAttrs;
	}

	/** Writes the text (key "text") and the custom attributes (keys "attr.<name>"). */
	public void save() {
		Properties props = new Properties();
		if (text != null) {
			props.setProperty("text", text);
		}
		if (customAttrs != null) {
			for (Map.Entry<String, String> e : customAttrs.entrySet()) {
				props.setProperty("attr." + e.getKey(), e.getValue());
			}
		}
		try {
			OutputStream out = new FileOutputStream(MilaLiaBase.getVideoInfoFile(videoId));
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("VideoInfoBase", "cannot save video " + videoId, e);
		}
	}
}
