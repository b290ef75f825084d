/*
 * Downloads one byte block of a file on its own thread, resuming after the bytes it already wrote.
 * It asks the server for that byte range with a Range header, writes the bytes at their position
 * in the shared file and reports each chunk back to FileDownloader. When the downloader reports
 * that it is paused, the loop stops without error. Afterwards, finished and downLength tell the
 * caller whether the block completed (also set on a clean pause) or failed (-1).
 */
package com.rm.bus100.utils.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程：下载文件中的一块（第 threadId 块，每块 block 字节），从已下载的位置续传
 */
public class DownloadThread extends Thread {
	private static final String TAG = "DownloadThread";
	private File saveFile;
	private URL downUrl;
	private int block;
	/* 线程ID，从1开始，决定下载第几块 */
	private int threadId = -1;
	/* 本线程已下载的长度，出错时为 -1 */
	private int downLength;
	private boolean finished = false;
	private FileDownloader downloader;

	public DownloadThread(FileDownloader downloader, URL downUrl, File saveFile, int block, Integer downLength, int threadId) {
		this.downUrl = downUrl;
		this.saveFile = saveFile;
		this.block = block;
		this.downloader = downloader;
		this.threadId = threadId;
		this.downLength = downLength == null ? 0 : downLength;
	}

	@Override
	public void run() {
		// 本块在文件中的范围 [blockStart, blockEnd]，最后一块截到文件末尾
		long blockStart = (long) block * (threadId - 1);
		long blockEnd = Math.min((long) block * threadId, downloader.getFileSize()) - 1;
		long startPos = blockStart + downLength;
		// The block was already fully written, so the thread ends at once and counts as finished.
		if (startPos > blockEnd) {
			finished = true;
			return;
		}
		HttpURLConnection http = null;
		InputStream inStream = null;
		RandomAccessFile threadfile = null;
		try {
			http = (HttpURLConnection) downUrl.openConnection();
			http.setConnectTimeout(5 * 1000);
			http.setRequestMethod("GET");
			http.setRequestProperty("Accept-Language", "zh-CN");
			http.setRequestProperty("Referer", downUrl.toString());
			http.setRequestProperty("Charset", "UTF-8");
			// HTTP ranges include both ends, which matches blockEnd.
			http.setRequestProperty("Range", "bytes=" + startPos + "-" + blockEnd);
			http.setRequestProperty("Connection", "Keep-Alive");
			int code = http.getResponseCode();
			inStream = http.getInputStream();
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持断点续传时返回整个文件：跳过本块之前的内容
				skipFully(inStream, startPos);
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("unexpected response " + code);
			}
			long remaining = blockEnd - startPos + 1;
			byte[] buffer = new byte[1024];
			int offset = 0;
			log("Thread " + this.threadId + " start download from position " + startPos);
			// Mode "rwd" writes each chunk's content through to storage, so the saved progress
			// does not run ahead of what is on disk.
			threadfile = new RandomAccessFile(this.saveFile, "rwd");
			threadfile.seek(startPos);
			while (!downloader.isPaused() && remaining > 0
					&& (offset = inStream.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
				threadfile.write(buffer, 0, offset);
				remaining -= offset;
				downLength += offset;
				downloader.saveThreadProgress(this.threadId, downLength);
				downloader.addDownloadedSize(offset);
			}
			// If the loop stopped for a pause, no error is raised; otherwise, bytes still
			// remaining mean the stream ended early.
			if (!downloader.isPaused() && remaining > 0) {
				throw new IOException("stream ended " + remaining + " bytes early");
			}
			log("Thread " + this.threadId + " download finish");
			// 暂停时也结束本线程，已下载的长度留在下载记录中
			this.finished = true;
		} catch (Exception e) {
			// A value of -1 tells getDownloadedLength callers that the thread failed; finished
			// stays false.
			this.downLength = -1;
			log("Thread " + this.threadId + ":" + e);
		} finally {
			try {
				if (threadfile != null) threadfile.close();
				if (inStream != null) inStream.close();
			} catch (IOException e) {
				log(e.toString());
			}
			if (http != null) http.disconnect();
		}
	}

	/**
	 * Bytes are read and discarded rather than skipped with skip(), and an end of stream before
	 * count bytes throws an IOException.
	 */
	private static void skipFully(InputStream in, long count) throws IOException {
		byte[] buffer = new byte[8192];
		while (count > 0) {
			int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
			if (n == -1) throw new IOException("stream ended while skipping");
			count -= n;
		}
	}

	private static void log(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * 下载是否完成
	 * @return
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * 已经下载的内容大小
	 * @return 如果返回值为-1,代表下载失败
	 */
	public int getDownloadedLength() {
		return downLength;
	}
}
