/*
 * Holds a reference count that location fetchers raise and lower around their update loop, and
 * writes the "latitude,longitude" text under the "location" preference key.
 */
package com.lanvezo.app.location;

import android.content.Context;

import com.lanvezo.app.storage.PrefsHelper;

public class LocationHelper {
	private static String defaultValue = "";
	private static String value = "";
	private static String separator = ",";
	private static int refCount = 0;
	
	/**
	 * 增加引用计数
	 */
	public synchronized static void acquire() {
		refCount++;
	}

	/**
	 * 保存位置信息
	 * @param context
	 * @param value
	 */
	public static void saveLocation(Context context, String value) {
		PrefsHelper.savePref(context, "location", value);
	}
	/**
	 * 减少引用计数
	 */
	public synchronized static void release() {
		refCount--;
		// Clamps at zero so an unmatched release cannot leave the count negative.
		if (refCount < 0) refCount = 0;
	}
}
