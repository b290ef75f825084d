/*
 * Keeps the size of every file in the cache directory and evicts the least recently used files
 * whenever a write pushes the total over the limit. The map is access-ordered, so put and get move
 * a file to its end and iteration starts at the longest-unused one. On construction, files left by
 * earlier runs are loaded oldest-modified first, and put and get stamp the modification time, so
 * the order carries over to the next start.
 */
package com.rm.bus100.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CacheOwner 的缓存目录管理：记录每个缓存文件的大小，总大小超过上限时删除最久未用的文件
 */
class CacheStore {

	private final File cacheDir;
	private final long sizeLimit;
	/**
	 * Sum of the sizes in the map; every change to the map adjusts it.
	 */
	private long cacheSize;
	/** 按最近使用排序（最久未用的在前）：文件 -> 大小 */
	private final LinkedHashMap<File, Long> files = new LinkedHashMap<File, Long>(16, 0.75f, true);

	CacheStore(File cacheDir, long sizeLimit) {
		this.cacheDir = cacheDir;
		this.sizeLimit = sizeLimit;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File[] cached = cacheDir.listFiles();
		if (cached != null) {
			List<File> list = new ArrayList<File>();
			Collections.addAll(list, cached);
			// 上次运行留下的文件按修改时间排序，最旧的先淘汰
			Collections.sort(list, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					long x = a.lastModified();
					long y = b.lastModified();
					return x < y ? -1 : (x == y ? 0 : 1);
				}
			});
			for (File file : list) {
				if (file.isFile()) {
					files.put(file, file.length());
					cacheSize += file.length();
				}
			}
		}
	}

	File newFile(String name) {
		return new File(cacheDir, name);
	}

	/**
	 * 缓存文件写入完成（由 CacheEntryStream.close 调用）
	 */
	synchronized void put(File file) {
		// An overwritten file first loses its old size, so the total counts it once.
		Long old = files.remove(file);
		if (old != null) {
			cacheSize -= old;
		}
		long size = file.length();
		files.put(file, size);
		cacheSize += size;
		file.setLastModified(System.currentTimeMillis());
		Iterator<Map.Entry<File, Long>> it = files.entrySet().iterator();
		while (cacheSize > sizeLimit && it.hasNext()) {
			Map.Entry<File, Long> eldest = it.next();
			// The file just written is never evicted; if it alone exceeds the limit, the loop ends
			// when the iterator runs out.
			if (eldest.getKey().equals(file)) {
				continue;
			}
			eldest.getKey().delete();
			cacheSize -= eldest.getValue();
			it.remove();
		}
	}

	/**
	 * @return 缓存文件；不存在时为 null
	 */
	synchronized File get(String name) {
		File file = newFile(name);
		// A file deleted outside this class is dropped from the map and from the total.
		if (!file.isFile()) {
			Long old = files.remove(file);
			if (old != null) {
				cacheSize -= old;
			}
			return null;
		}
		// Called only for its side effect: in an access-ordered map it moves the entry to the end.
		files.get(file);
		file.setLastModified(System.currentTimeMillis());
		return file;
	}

	synchronized boolean remove(String name) {
		File file = newFile(name);
		Long old = files.remove(file);
		if (old != null) {
			cacheSize -= old;
		}
		return file.delete();
	}
}
