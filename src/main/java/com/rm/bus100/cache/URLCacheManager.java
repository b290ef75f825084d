/*
 * Keeps a map from path strings to cached objects with their save times, persisted whole through
 * FileUtil under the class's simple name. get() hands out one shared instance. getCache returns an
 * entry only while it is under a week old and drops it otherwise. cacheIfNeeded stores only when
 * no fresh entry exists, and each change rewrites the full map.
 */
package com.rm.bus100.cache;

import com.rm.bus100.utils.FileUtil;
import com.rm.bus100.utils.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class URLCacheManager {
	private static final String sFile = URLCacheManager.class.getSimpleName();
	
	private static URLCacheManager sInst = null;
	public static URLCacheManager
	get() {
		if(sInst == null) {
			sInst = new URLCacheManager();
		}
		
		return(sInst);
	}
	
	private static class
	CacheInfo implements Serializable {
		String path;
		long cacheTime;
		Object cacheObj;
	}
	
	private Map<String, CacheInfo> cache;
	private Set<String> savingUrls = new HashSet<String>();
	
	@SuppressWarnings("unchecked")
	private
	URLCacheManager() {
		// Reloads the map saved by earlier runs; when none is found, an empty map is created and
		// written so the file exists from then on.
		this.cache = (Map<String, CacheInfo>)FileUtil.readObject(sFile, Map.class);
		
		if(this.cache == null) {
			this.cache = new HashMap<String, CacheInfo>();
			FileUtil.writeObject2(sFile, this.cache);
		}
	}
	
	public synchronized
	Object getCache(String path) {
		if(this.cache.containsKey(path)) {
		long now = System.currentTimeMillis();
			CacheInfo ci = this.cache.get(path);

			// entries are valid for one week
			if(ci.cacheObj != null
			&& now > ci.cacheTime
			&& now - ci.cacheTime < 7 * 24 * 60 * 60 * 1000){
				return(ci.cacheObj);
			} else {
				// Entries with no object, a save time not in the past, or an age of a week or more
				// are removed and the map is saved again.
				this.cache.remove(path);
				FileUtil.writeObject2(sFile, cache);
			}
		}
		
		return(null);
	}
	
	public
	void cacheIfNeeded(String path, Object o) {
		Object result = getCache(path);
		if(result == null) {
			// A path that another thread is already saving is skipped instead of being written
			// twice.
			synchronized(savingUrls) {
				if(savingUrls.contains(path)) {
					return;
				}
				
				savingUrls.add(path);
			}
			try {
				Logger.debug("URLCache", "url cache " + path);
				CacheInfo ci = new CacheInfo();
				ci.cacheTime = System.currentTimeMillis();
				ci.cacheObj = o;
				synchronized(this) {
					this.cache.put(path, ci);
					FileUtil.writeObject2(sFile, this.cache);
				}
			} catch (Throwable e) {
			} finally {
				synchronized(savingUrls) {
					savingUrls.remove(path);
				}
			}
		}
	}
}
