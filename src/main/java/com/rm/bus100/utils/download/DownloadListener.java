package com.rm.bus100.utils.download;

/**
 * 下载进度监听
 */
public interface DownloadListener {

	/**
	 * @param progress 已下载的百分比（0-100）
	 */
	public void onProgress(int progress);
}
