/*
 * Share menu actions for OrderInfoActivity: the first two send the activity's redPaper title, text
 * and links through ShareUtils with platform codes 2 and 1, and the third and fourth do nothing.
 */
package com.rm.bus100.activity;

import com.rm.bus100.utils.QuadActionCallback;
import com.rm.bus100.utils.ShareUtils;

class ShareCallback implements QuadActionCallback {
  final OrderInfoActivity activity;

  ShareCallback(OrderInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFirstAction() {
    // redPaper must be set before these actions run, because each of its share fields is read
    // here.
    ShareUtils.shareToPlatformDefault(activity, Integer.valueOf(2), activity.redPaper.sharetitle, activity.redPaper.sharetext, activity.redPaper.shareurl, activity.redPaper.surl);
  }

  @Override
  public void onSecondAction() {
    ShareUtils.shareToPlatformDefault(activity, Integer.valueOf(1),
        activity.redPaper.sharetitle, activity.redPaper.sharetext, activity.redPaper.shareurl, activity.redPaper.surl);
  }

  @Override
  public void onThirdAction() {

  }

  @Override
  public void onFourthAction() {

  }
}
