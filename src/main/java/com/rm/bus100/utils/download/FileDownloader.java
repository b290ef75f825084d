/*
 * Downloads one HTTP resource into a pre-sized local file using a fixed number of DownloadThread
 * workers, each given one block of the file. The constructor probes the URL, reads the content
 * length, resolves a target file inside the target folder and loads progress saved in
 * DownloadStore under the URL, so an interrupted download can resume. download() then
 * pre-allocates the file, starts a worker for each unfinished block and polls every 900 ms,
 * restarting workers that report a length of -1 and passing a percentage to the listener. Progress
 * is shared through downloadedSize and the threadProgress map, keyed by 1-based thread IDs and
 * updated through the synchronized addDownloadedSize and saveThreadProgress. The constructor must
 * succeed first, because download() relies on fileSize, blockSize and targetFile set there.
 */
package com.rm.bus100.utils.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件下载器
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	/* 已下载的文件长度 */
	private int downloadedSize = 0;
	/* 原始文件长度 */
	private int fileSize = 0;
	/* 下载线程 */
	private DownloadThread[] threads;
	/* 本地保存文件 */
	private File targetFile;
	/*
	 * 缓存各线程已经下载的长度
	 * key是线程ID，value是线程已下载的文件长度
	 */
	private Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();
	/* 每条线程下载的大小 */
	private int blockSize;
	/*下载路径*/
	private String url;
	/*下载过程中的暂停状态*/
	private boolean paused;
	/*下载记录存储*/
	private DownloadStore store;
	/*界面上下文*/
	private Context context;
	/**
	 * 构建文件下载器
	 * @param context
	 * @param url
	 * @param targetDir
	 * @param threads
	 */
	public FileDownloader(Context context, String url, String targetDir,  int threads) {//初始化及创建下载地址
	    // Declared outside the try block so the finally block can disconnect it on every path,
	    // including when an exception is thrown.
	    HttpURLConnection conn = null;
	    try {
			this.context=context;
			this.url = url;
			store = new DownloadStore(this.context);
			URL downloadUrl = new URL(this.url);
			File fileFolder = new File(targetDir);
			if (!fileFolder.exists()) {
				// mkdirs also creates any missing parent directories of targetDir.
				fileFolder.mkdirs();
			}
			// Only the array is sized here; the worker threads themselves are created later in
			// download().
			this.threads = new DownloadThread[threads];
			conn = (HttpURLConnection) downloadUrl.openConnection();
			// 5 * 1000 ms gives a five-second connect timeout for this probing request.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			printResponseHeaders(conn);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength returns -1 when the server sends no length header, and that
				// case is rejected on the next line.
				this.fileSize = conn.getContentLength();

				// Block sizes are derived from this value by ceiling division, so it must be
				// positive: 10 bytes over 3 threads gives blocks of 4, which together cover 12 ≥
				// 10 bytes.
				if (this.fileSize <= 0) throw new RuntimeException("Unkown file size ");
				String filename = getFileName(conn);//获取文件名称
				this.targetFile = new File(fileFolder, filename);
				// A name taken from the URL or from the Content-Disposition header could contain
				// ".." and resolve outside the folder; any such name aborts construction.
				if (!isInsideFolder(fileFolder, this.targetFile)) throw new RuntimeException("invalid file name ");
				/**
				 *  读取已保存的各线程下载记录
				 */
				
				Map<Integer, Integer> logdata = store.getData(url);
				// Saved progress is copied into the cache only when the store holds entries for
				// this URL.
				if(logdata.size()>0){
					for(Map.Entry<Integer, Integer> entry : logdata.entrySet())
					this.threadProgress.put(entry.getKey(), entry.getValue());
				}
				//原线程下载
				if(this.threadProgress.size()==this.threads.length){
					//计算已下载的大小
					for(int i=0; i<this.threads.length; i++){
						// Saved IDs run from 1 to n, so index i reads ID i+1; the sum is taken
						// only when the record covers every thread, and otherwise download()
						// resets all progress to zero.
						this.downloadedSize+=this.threadProgress.get(i+1);
					}
					log("已经下载的长度"+ this.downloadedSize);
				}
				//计算每条线程下载的大小
				this.blockSize = (this.fileSize % this.threads.length) == 0? this.fileSize / this.threads.length : this.fileSize / this.threads.length + 1;
			} else {
				// A status other than 200 becomes an exception, which the catch block below
				// replaces.
				throw new RuntimeException("server no response ");
			}
		} catch (Exception e) {
			// Every failure here, including the size and name checks above, is logged and then
			// reported as the same generic RuntimeException.
			log(e.toString());
			throw new RuntimeException("don't connection this url");
		} finally {
			// Releases the probing connection whether construction succeeded or failed.
			if (conn != null) conn.disconnect();
		}
	}
	
	
	
	/**
	 * 获取Http响应头字段
	 * @param http
	 * @return
	 */
	public static Map<String, String> getResponseHeaders(HttpURLConnection http) {
		// LinkedHashMap keeps the headers in server order; if a key repeats, the later value
		// replaces the earlier one.
		Map<String, String> header = new LinkedHashMap<String, String>();
		// The loop has no upper bound and stops at the first null value, which HttpURLConnection
		// returns past the last header field.
		for (int i = 0;; i++) {
			String fieldValue = http.getHeaderField(i);
			if (fieldValue == null) break;
			header.put(http.getHeaderFieldKey(i), fieldValue);
		}
		return header;
	}

	private static void log(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, and adding the separator stops a base of
	 * "/data/dl" from matching "/data/dlx/file".
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	public static void printResponseHeaders(HttpURLConnection http) {
		Map<String, String> header = getResponseHeaders(http);
		for (Map.Entry<String, String> entry : header.entrySet()) {
			String key = entry.getKey() != null ? entry.getKey()+ ":" : "";
		    log(key + entry.getValue());
		}	
	}
		/**
		 * 解析文件名：优先取下载路径的最后一段，否则取响应头中的文件名
		 * @param conn
		 * @return
		 */
		private String getFileName(HttpURLConnection conn) {
		String filename = this.url.substring(this.url.lastIndexOf('/') + 1);
		if(filename == null || "".equals(filename.trim())){
			for (int i = 0;; i++) {
				String mine = conn.getHeaderField(i);
				if (mine == null) break;
				
				if("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))){
					// The whole header value is lowercased, and everything after "filename=" is
					// returned, quotes included; this early return skips the ".temp" suffix.
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase());
					if(m.find()) return m.group(1);
				}
			}
			// A random name is used when neither the URL nor the headers supply one.
			filename = UUID.randomUUID()+ ".tmp";
		}
		// Adds ".temp" to the name, so "app.apk" is saved as "app.apk.temp".
		return filename+".temp";
	}
	
	
	/**
	 * 获取线程数
	 */
	public int getThreadCount() {
		return threads.length;
	}

	/**
	 * 获取文件大小
	 * @return
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 累计已下载大小
	 * @param size
	 */
	protected synchronized void addDownloadedSize(int size) {
		// Synchronized so that concurrent callers adding their byte counts do not lose increments.
		downloadedSize += size;
	}
	
	/**
	 * 实时保存下载记录
	 * @param threadid
	 * @param progress
	 */
	protected synchronized void saveThreadProgress(int threadid, int progress){
	    // The cache and the persistent record are updated together under this object's lock, so
	    // the two stay in the same order.
	    threadProgress.put(threadid, progress);//记录缓存
		store.update(url, threadid, progress);//写入下载记录
	}
	
	/**
	 * 暂停下载
	 */
	public void pause(){
		paused=true;
	}
	public boolean isPaused(){
		return paused;
	}
	/**
	 * 启动下载
	 * @param listener 监听器
	 * @return 已下载文件大小
	 * @throws Exception 
	 */
	public int download(DownloadListener listener) throws Exception{
		try {
			// Opened only to set the file length, so each block can later be written at its own
			// offset within a file of the final size.
			RandomAccessFile randOut = new RandomAccessFile(this.targetFile, "rw");
			try {
				if(this.fileSize>0) randOut.setLength(this.fileSize);//本地文件预分配
			} finally {
				randOut.close();
			}
			URL url = new URL(this.url);
			// When the restored progress does not cover every thread, the download starts over:
			// IDs 1..n are set to 0 and the byte total is reset.
			if(this.threadProgress.size()!=this.threads.length){
				this.threadProgress.clear();
				for (int i = 0; i < this.threads.length; i++) {
					this.threadProgress.put((i+1), 0);//初始化每条线程已经下载的数据长度
				}
				this.downloadedSize = 0;
			}
			for (int i = 0; i < this.threads.length; i++) {//开启线程进行下载
				int downLength = this.threadProgress.get(i+1);
				// A worker starts only for an unfinished block while the total is short of
				// fileSize; with blockSize 4 and a saved length of 4, that slot is set to null and
				// skipped by polling.
				if(downLength < this.blockSize && this.downloadedSize<this.fileSize){//该线程未完成下载时,继续下载
					this.threads[i] = new DownloadThread(this, url, this.targetFile, this.blockSize, this.threadProgress.get(i + 1), (i+1));
					this.threads[i].setPriority(7);
					this.threads[i].start();
				}else{
					this.threads[i] = null;
				}
			}
			boolean notFinished = true;//下载未完成
			// The stored record is replaced with the current map before polling begins, so a later
			// run can resume from it.
			this.store.delete(this.url);
			this.store.save(this.url, this.threadProgress);
			while(notFinished){//循环判断所有线程是否完成下载
				Thread.sleep(900);
				notFinished = false;//假定全部线程下载完成
				for (int i = 0; i < this.threads.length; i++){
					if (this.threads[i] != null && !this.threads[i].isFinished()) {
						notFinished = true;//如果发现有线程未完成下载,等待后重新检查
						// A reported length of -1 is treated as a failed worker; it is replaced by
						// a new one that resumes from the last saved progress for that ID.
						if(this.threads[i].getDownloadedLength()==-1){
							this.threads[i] = new DownloadThread(this, url, this.targetFile, this.blockSize, this.threadProgress.get(i + 1), (i+1));
							this.threads[i].setPriority(7);//设置线程优先级
							this.threads[i].start();							
						}
					}
				}
				if(listener!=null) {
					System.out.println("downloadSize--->" + downloadedSize);
					// 100L widens the product to long so it cannot overflow int on large files;
					// 512 of 2048 bytes reports 25.
					listener.onProgress((int) (this.downloadedSize*100L/this.fileSize));//通知目前已经下载完成的百分比
					}
			}
			// The record is removed only when the byte totals match exactly; otherwise it is kept
			// for a later resume.
			if(this.downloadedSize==this.fileSize)  this.store.delete(this.url);//下载完成删除下载记录
		} catch (Exception e) {
			log(e.toString());
			// Any failure during the download is logged and rethrown as the same generic
			// exception.
			throw new Exception("file download error");
		}
		return this.downloadedSize;
	}
}
