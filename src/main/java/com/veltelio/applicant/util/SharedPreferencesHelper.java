package com.veltelio.applicant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads and writes values in one SharedPreferences file (named in the constructor). A String[] is
 * kept in one entry as a JSON array text.
 */
public class SharedPreferencesHelper {
	private final SharedPreferences sp;

	public SharedPreferencesHelper(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/** The array stored under key, or an empty array when there is none. */
	public String[] getSharedPreference(String key) {
		String text = sp.getString(key, null);
		if (text == null) {
			return new String[0];
		}
		try {
			JSONArray array = new JSONArray(text);
			String[] values = new String[array.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = array.getString(i);
			}
			return values;
		} catch (JSONException e) {
			e.printStackTrace();
			return new String[0];
		}
	}

	public void setSharedPreference(String key, String[] values) {
		JSONArray array = new JSONArray();
		for (String value : values) {
			array.put(value);
		}
		sp.edit().putString(key, array.toString()).commit();
	}

	/** The text under key, or null when there is none. */
	public String getStringValue(String key) {
		return sp.getString(key, null);
	}

	public void putStringValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/** The number under key, or 0 when there is none. */
	public int getValue(String key) {
		return sp.getInt(key, 0);
	}

	public void putValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	/** Writes value under key in the app's default preferences file. */
	public static void putValue(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}
}
