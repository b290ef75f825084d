/*
 * Gives Volley's ImageLoader an in-memory bitmap cache keyed by URL and bounded by total bitmap
 * bytes, so the least recently used images are evicted first.
 */
package com.rm.bus100.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley ImageLoader 的内存图片缓存（LruCache，按字节计算，最多用进程可用内存的 1/8）
 */
public class BitmapCache implements ImageCache {

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		// The capacity is in bytes. For example, a 256 MB heap limit gives a 32 MB cache; the
		// min() keeps the value inside int range.
		int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Each entry is charged its pixel bytes (row bytes times height), which matches
				// the byte-based maxSize.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
