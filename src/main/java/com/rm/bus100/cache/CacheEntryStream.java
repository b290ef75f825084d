/*
 * Writes a cache file and hands it to its owner's cacheStore only after the underlying stream
 * closes; if closing throws, the file is not handed over.
 */
package com.rm.bus100.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class CacheEntryStream extends FileOutputStream {

	final CacheOwner owner;
	File file;
	
	public CacheEntryStream(CacheOwner owner, File file) throws FileNotFoundException {
		super(file);
		this.owner = owner;
		this.file = file;
	}
	
	@Override
	public void close() throws IOException {
		super.close();
		// 写入完成后通知缓存
		owner.cacheStore.put(file);
	}
}
