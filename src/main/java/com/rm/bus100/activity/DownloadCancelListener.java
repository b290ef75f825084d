/*
 * Cancel button of the update dialog: it closes the dialog, and if hasTodayTrip is set it also
 * kills the app process.
 */
package com.rm.bus100.activity;

import android.os.Process;
import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
  final MainActivity activity;

  DownloadCancelListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.hasTodayTrip) {
      activity.updateDialog.cancel();
      // With hasTodayTrip set, declining the update ends the app instead of returning to it.
      Process.killProcess(Process.myPid());
    } else {
      activity.updateDialog.cancel();
    }
  }
}
