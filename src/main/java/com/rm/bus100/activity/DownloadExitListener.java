/*
 * Exit button of the download progress dialog: it closes the dialog, cancels the APK download,
 * then kills the app process.
 */
package com.rm.bus100.activity;

import android.os.Process;
import android.view.View;

class DownloadExitListener implements View.OnClickListener {
  final ExitHandler handler;

  DownloadExitListener(ExitHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(View v) {
    handler.activity.discountDialog.cancel();
    handler.activity.cancelApkDownload();
    Process.killProcess(Process.myPid());
  }
}
