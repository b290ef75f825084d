/*
 * Broadcast receiver that starts the update download when the download action arrives, unless a
 * download is already under way.
 */
package com.rm.bus100.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rm.bus100.utils.ToastUtils;

class DownloadReceiver extends BroadcastReceiver {
  final MainActivity activity;

  DownloadReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.rm.bus100.download.app")) {
      // DownloadTask's constructor sets updateChecked, and its failure path clears it, so a
      // repeated broadcast during a download only shows a toast.
      if (activity.updateChecked) {
        ToastUtils.showToast(activity, "新版本已在更新中！");
      } else {
        activity.prepareApkDownload();
      }
    }
  }
}
