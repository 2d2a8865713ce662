/*
 * Reads and writes string values in the private "com.lanvezo.player" shared-preferences file,
 * fetching the preferences object afresh on each call.
 */
package com.lanvezo.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PrefsHelper {
	public static Map<String, String> cache = null;

	/**
	 * Stores into the private "com.lanvezo.player" file with a synchronous commit; returns false if
	 * writing fails or throws.
	 */
	public static boolean savePref(Context context, String key, String value) {
		boolean ret = false;
		SharedPreferences pref = context.getSharedPreferences("com.lanvezo.player", Context.MODE_PRIVATE);
		if (pref != null) {
			try {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(key, value);
				ret = editor.commit();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String getPref(Context context, String key, String defValue) {
		String ret = "";
		SharedPreferences pref = context.getSharedPreferences("com.lanvezo.player", Context.MODE_PRIVATE);
		if (pref != null) {
			try {
				// If getString throws, for instance because the key holds a non-string value, the
				// result is an empty string rather than defValue.
				ret = pref.getString(key, defValue);
			} catch (Exception e) {
			}
		}
		return ret;
	}
}
