/*
 * A lazily created process-wide singleton maps string keys to long timestamps, with reads and
 * writes synchronized on the map.
 */
package com.lanvezo.app.storage;

import java.util.HashMap;

public class TimestampCache {
	private static TimestampCache instance = null;

	private HashMap<String, Long> cache;

	private TimestampCache() {
		if (cache == null) {
			cache = new HashMap<String, Long>();
		}
	}

	public static TimestampCache getInstance() {
		if (instance == null) {
			instance = new TimestampCache();
		}
		return instance;
	}

	// 获取已保存的时间戳
	public long getTimestamp(String key) {
		synchronized (cache) {
			// -1 is returned for any key that was never stored.
			Long value = -1L;
			if (cache != null && cache.containsKey(key)) {
				value = cache.get(key);
			}
			return value;
		}
	}

	// 保存时间戳到缓存中
	public void putTimestamp(String key, long timestamp) {
		synchronized (cache) {
			cache.put(key, timestamp);
		}
	}
}
