/*
 * Stand-in for the MilaLia video-recorder SDK: the recorder's saved settings (the bit rate), kept
 * in the SharedPreferences file "milalia_recorder_settings".
 */
package cn.milalia.core.biz;

import android.content.Context;
import android.content.SharedPreferences;

public class RecorderSettings {
	/** 2 Mbit/s, enough for a 720p screen recording. */
	private static final int DEFAULT_BIT_RATE = 2000000;
	private static RecorderSettings instance;

	private final SharedPreferences prefs;

	private RecorderSettings(Context context) {
		prefs = context.getSharedPreferences("milalia_recorder_settings", Context.MODE_PRIVATE);
	}

	public static synchronized RecorderSettings getInstance(Context context) {
		if (instance == null) {
			instance = new RecorderSettings(context.getApplicationContext());
		}
		return instance;
	}

	/** The saved bit rate, or 0 if none was saved. */
	public int getBitRate() {
		return prefs.getInt("bit_rate", 0);
	}

	public int getDefaultBitRate() {
		return DEFAULT_BIT_RATE;
	}

	public void setBitRate(int bitRate) {
		prefs.edit().putInt("bit_rate", bitRate).apply();
	}
}
