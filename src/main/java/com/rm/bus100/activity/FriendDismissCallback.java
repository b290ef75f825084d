/*
 * Handles a friend picked for editing in MyRiderActivity: the popup closes only when
 * checkAndModify returns true, so a rejected entry leaves it open.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.utils.FriendInfoCallback;

class FriendDismissCallback implements FriendInfoCallback {
  final MyRiderActivity activity;

  FriendDismissCallback(MyRiderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFriendSelected(FriendInfo info) {
    if (activity.checkAndModify(info)) {
      activity.popupDialog.dismiss();
    }
  }
}
