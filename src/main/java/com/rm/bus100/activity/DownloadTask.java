/*
 * Downloads the update APK for MainActivity. Building the task marks the update as in progress.
 * run creates the FileDownloader, then shows either the blocking progress dialog or a
 * notification, then downloads while ProgressReporter posts progress to exitHandler.
 */
package com.rm.bus100.activity;

import com.rm.bus100.utils.download.DownloadListener;
import com.rm.bus100.utils.download.FileDownloader;

final class DownloadTask implements Runnable {
  final MainActivity activity;
  DownloadListener listener;
  private String url;

  public DownloadTask(MainActivity activity, String url) {
    this.activity = activity;
    listener = new ProgressReporter(this);
    this.url = url;
    // This is set at construction, before run starts, so DownloadReceiver refuses a second start
    // even while this task is still queued.
    this.activity.updateChecked = true;
  }

  public void cancel() {
    // If run has not built the downloader yet, there is nothing to pause.
    if (activity.downloader != null) {
      activity.downloader.pause();
    }
  }

  @Override
  public void run() {
    try {
      // The downloader is stored on the activity so that cancel can reach it.
      activity.downloader = new FileDownloader(activity.getApplicationContext(), url, MainActivity.downloadDir, 2);
      // hasTodayTrip selects the progress dialog (message 5); otherwise progress goes to a
      // notification.
      if (activity.hasTodayTrip) {
        activity.exitHandler.sendEmptyMessage(5);
      } else {
        activity.showDownloadNotification();
      }
      activity.downloader.download(listener);
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure here, including building FileDownloader, posts -1 and clears updateChecked so
      // the download can be retried.
      activity.exitHandler.sendMessage(activity.exitHandler.obtainMessage(-1));
      activity.updateChecked = false;
    }
  }

}
