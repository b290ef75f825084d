/*
 * Caches GIF byte arrays in memory by string key. Each array sits behind a SoftReference that the
 * collector may clear, and get then returns null even though the key remains.
 */
package net.tsz.afinal.bitmap.core;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class GifMemoryCache {

	private final Map<String, SoftReference<byte[]>> mMemoryCache = new HashMap<String, SoftReference<byte[]>>();

	public void evictAll() {
		mMemoryCache.clear();
	}

	public byte[] get(String key) {
		byte[] result = null;
		SoftReference<byte[]> softReference = mMemoryCache.get(key);
		if (softReference != null) {
			result = softReference.get();
		}
		return result;
	}

	public void put(String key, byte[] data) {
		mMemoryCache.put(key, new SoftReference<byte[]>(data));
	}

	public void remove(String key) {
		mMemoryCache.remove(key);
	}
}
