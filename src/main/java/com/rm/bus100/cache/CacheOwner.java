/*
 * Keeps serializable objects by string key, one file per key, under the app's cache directory, so
 * they survive restarts. put writes through an ObjectOutputStream into a CacheEntryStream over the
 * file that CacheStore names. get asks CacheStore for the file and deserializes it. Reads and
 * writes lock this instance, and a failed write or read deletes the key's file rather than leave
 * it half written or unreadable.
 */
package com.rm.bus100.cache;

import android.util.Log;

import com.rm.bus100.app.BusApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 按 key 缓存对象（城市列表、抢票参数等）。每个 key 一个文件，保存在应用缓存目录下，
 * 应用重启后仍可读取；退出时由调用方 remove 不再需要的 key。
 */
public class CacheOwner {
	private static final String TAG = "CacheOwner";
	private static final String DIR_NAME = "CacheOwner";
	/** 缓存目录总大小上限 */
	private static final long SIZE_LIMIT = 10 * 1024 * 1024;

	private static CacheOwner sInstance;

	/**
	 * Tracks each key's file and the directory's total size, evicting files once the total passes
	 * SIZE_LIMIT (10 * 1024 * 1024 = 10485760 bytes).
	 */
	final CacheStore cacheStore;

	private CacheOwner(File cacheDir) {
		cacheStore = new CacheStore(cacheDir, SIZE_LIMIT);
	}

	public static synchronized CacheOwner getInstance() {
		if (sInstance == null) {
			// BusApplication.appInstance must already be set when this first runs; CacheStore
			// creates the directory if it is absent.
			sInstance = new CacheOwner(new File(BusApplication.appInstance.getCacheDir(), DIR_NAME));
		}
		return sInstance;
	}

	/**
	 * 缓存文件名：key 的 UTF-8 字节的十六进制
	 */
	private static String fileName(String key) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : key.getBytes("UTF-8")) {
				// Each byte becomes two lowercase hex digits, so the name holds only file-safe
				// characters: key "ab" gives bytes 0x61 0x62 and the name "6162", while a Chinese
				// character, three UTF-8 bytes, gives six digits.
				sb.append(String.format("%02x", b & 0xff));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * 保存对象（须实现 Serializable，否则不保存，只记日志）；value 为 null 时删除该 key
	 */
	public synchronized void put(String key, Object value) {
		// put(key, null) therefore does the same as remove(key).
		if (value == null) {
			remove(key);
			return;
		}
		ObjectOutputStream out = null;
		try {
			// Per CacheStore.put's doc, closing the CacheEntryStream reports the finished file to
			// CacheStore, which updates the total and may evict older files.
			out = new ObjectOutputStream(new CacheEntryStream(this, cacheStore.newFile(fileName(key))));
			// A value that is not Serializable throws here and lands in the catch.
			out.writeObject(value);
		} catch (Exception e) {
			Log.w(TAG, "put " + key + " failed: " + e);
			closeQuietly(out);
			// Nulled so finally skips a second close; the partial file is then deleted.
			out = null;
			cacheStore.remove(fileName(key));
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * @return 缓存的对象；没有或读取失败时为 null
	 */
	public synchronized Object get(String key) {
		// CacheStore also marks the file as just used, so a hit delays its eviction.
		File file = cacheStore.get(fileName(key));
		if (file == null) {
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			return in.readObject();
		} catch (Exception e) {
			// 文件损坏或类已变化：删除该缓存
			Log.w(TAG, "get " + key + " failed: " + e);
			closeQuietly(in);
			closeQuietly(fis);
			in = null;
			cacheStore.remove(fileName(key));
			return null;
		} finally {
			// Closing the ObjectInputStream also closes fis beneath it.
			closeQuietly(in);
		}
	}

	/**
	 * @return 缓存的字符串；没有或不是字符串时为 null
	 */
	public String getString(String key) {
		Object value = get(key);
		// A cached value of another type gives null instead of a ClassCastException.
		return value instanceof String ? (String) value : null;
	}

	public synchronized boolean remove(String key) {
		// True only if a file was actually deleted.
		return cacheStore.remove(fileName(key));
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
