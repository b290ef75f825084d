/*
 * Main-thread handler that turns the update-download messages posted by DownloadTask and
 * ProgressReporter into UI. It creates the progress dialog, redraws the notification, reports
 * failure and starts the install. It also ends the back-to-exit window. Messages arrive in the
 * order they were sent, so message 5 is handled before any progress message 6 from the same
 * download.
 */
package com.rm.bus100.activity;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rm.bus100.R;
import com.rm.bus100.utils.FileUtil;
import com.rm.bus100.view.ProgressDialog;

/**
 * Handles update download messages: -1 failure, 5 show progress dialog, 6 progress update; and 0,
 * which closes the "press back again to exit" window.
 */
class ExitHandler extends Handler {
  /**
   * The activity whose dialogs, notification and download state every branch reads and changes.
   */
  final MainActivity activity;

  ExitHandler(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 0:
        // Sent 2 s after the first back press: the next back press asks again instead of exiting.
        MainActivity.exitPending = false;
        break;
      case 5:
        // The dialog's exit button is wired to DownloadExitListener, which cancels the download
        // and kills the process.
        activity.discountDialog = ProgressDialog.create(activity, new DownloadExitListener(this));
        activity.discountDialog.show();
        break;
      case -1:
        // On failure the update dialog is closed if it exists. With hasTodayTrip set, the process
        // is killed at that point, before the toast line is reached.
        if (activity.updateDialog != null) {
          activity.updateDialog.cancel();
          if (activity.hasTodayTrip) {
            Process.killProcess(Process.myPid());
          }
        }
        Toast.makeText(activity.getApplicationContext(), "更新下载失败", Toast.LENGTH_LONG).show();
        break;
      case 6:
        // A hasTodayTrip download reports to discountDialog, which message 5 has already created.
        if (activity.hasTodayTrip) {
          int progress = msg.getData().getInt("progress");
          activity.discountDialog.setProgress(progress);
          // At exactly 100 the download state is cleared, the .temp file is renamed to the APK
          // name and the install starts.
          if (progress == 100) {
            activity.updateChecked = false;
            FileUtil.renameFile(MainActivity.downloadDir, activity.apkFileName + ".temp",
                activity.apkFileName);
            activity.discountDialog.cancel();
            activity.installApk();
          }
        } else if (activity.pendingLogin) {
          activity.notificationManager.cancel(1);
        } else {
          int progress = msg.getData().getInt("progress");
          // Values above 100 are held at 99; for example 105 shows 99% and does not reach the
          // install step below.
          if (progress > 100) {
            progress = 99;
          }
          RemoteViews contentView = activity.downloadNotification.contentView;
          contentView.setTextViewText(R.id.tv_progress, progress + "%");
          contentView.setProgressBar(R.id.progressbar, 100, progress, false);
          activity.notificationManager.notify(1, activity.downloadNotification);
          // Only a value of exactly 100 renames the .temp file, removes notification 1 and starts
          // the install.
          if (progress == 100) {
            FileUtil.renameFile(MainActivity.downloadDir, activity.apkFileName + ".temp", activity.apkFileName);
            activity.notificationManager.cancel(1);
            activity.installApk();
          }
        }
        break;
    }
  }

}
