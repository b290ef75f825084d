/*
 * Confirm button of the update dialog: it closes the dialog, then starts the APK download through
 * prepareApkDownload.
 */
package com.rm.bus100.activity;

import android.view.View;

class DownloadDismissListener implements View.OnClickListener {
  final MainActivity activity;

  DownloadDismissListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.updateDialog.cancel();
    activity.prepareApkDownload();
  }
}
