/*
 * Download listener that forwards each progress value to MainActivity's exitHandler as message 6,
 * with the value under "progress".
 */
package com.rm.bus100.activity;

import android.os.Message;

import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.download.DownloadListener;

class ProgressReporter implements DownloadListener {
  final DownloadTask task;

  ProgressReporter(DownloadTask task) {
    this.task = task;
  }

  @Override
  public void onProgress(int progress) {
    Logger.debug("progress--->" + progress);
    // Posting through the handler moves the update onto the handler's looper thread, where
    // ExitHandler updates the dialog or notification.
    Message message = new Message();
    message.what = 6;
    message.getData().putInt("progress", progress);
    task.activity.exitHandler.sendMessage(message);
  }
}
