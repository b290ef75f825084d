/*
 * Adds a confirmed friend as a rider on the rob-ticket contact screen. It closes the options
 * dialog only when checkAndAddRider returns true, so a rejected entry leaves the dialog open.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.utils.FriendInfoCallback;

class RobSelectContactConfirmListener implements FriendInfoCallback {

    RobSelectContactConfirmListener(RobSelectContactActivity a) {
        activity = a;
    }

    @Override
    public void onFriendSelected(FriendInfo friendInfo) {
        if (activity.checkAndAddRider(friendInfo)) {
            activity.optionsDialog.dismiss();
        }
    }

    private final RobSelectContactActivity activity;
}
