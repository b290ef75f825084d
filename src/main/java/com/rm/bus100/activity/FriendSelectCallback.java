/*
 * Passes a friend picked in MyRiderActivity to checkAndAdd. Unlike the edit path, it does not
 * dismiss any dialog.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.utils.FriendInfoCallback;

class FriendSelectCallback implements FriendInfoCallback {
  final MyRiderActivity activity;

  FriendSelectCallback(MyRiderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFriendSelected(FriendInfo info) {
    activity.checkAndAdd(info);
  }
}
