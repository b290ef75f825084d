/*
 * Callback that receives progress as a single int through onProgress.
 */
package com.rm.bus100.utils;

public interface ProgressListener {
	
	public void onProgress(int progress);
}
