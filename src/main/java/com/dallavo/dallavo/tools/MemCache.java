/*
 * Process-wide string cache: newCache always returns the one instance created when the class
 * loads. Two parallel ArrayMaps hold the values and, for timed entries only, their insertion
 * times. Expiry is lazy and is checked only when get reads a timed key.
 */
package com.dallavo.dallavo.tools;

import android.util.ArrayMap;

public class MemCache {

	private static MemCache cache = new MemCache();

	private ArrayMap<String, String> values;

	private ArrayMap<String, Long> times;

	/**
	 * Lifetime of timed entries in milliseconds, 60 seconds by default; it is read in get, so a
	 * later setTimeout also applies to entries stored earlier.
	 */
	private long timeout = 60 * 1000;

	public static MemCache newCache() {
		return cache;
	}

	private MemCache() {
		values = new ArrayMap<String, String>();
		times = new ArrayMap<String, Long>();
	}

	// ---------------Public method---------------
	public void setTimeout(int second) {
		// The product is int arithmetic, so values above 2147483 seconds overflow before they
		// reach the long field.
		timeout = second * 1000;
	}
	public void put(String key, String value) {
		values.put(key, value);
		// Dropping any old timestamp makes the key permanent, even if it was stored earlier with
		// putWithTime.
		times.remove(key);
	}
	public void putWithTime(String key, String value) {
		values.put(key, value);
		times.put(key, System.currentTimeMillis());
	}

	public String createKey(String symbol, String key) {
		// For example, createKey("A", "b") returns "A_b".
		return symbol + "_" + key;
	}

	public String get(String key) {

		if (times.containsKey(key)) {
			long time = times.get(key);
			long now = System.currentTimeMillis();
			// The comparison is strict, so an entry exactly timeout milliseconds old is still
			// returned; an expired entry is deleted from both maps and reported as null, just like
			// a missing key.
			if (now - time > timeout) {
				values.remove(key);
				times.remove(key);
				return null;
			} else {
				return values.get(key);
			}
		} else {
			return values.get(key);
		}
	}
}
