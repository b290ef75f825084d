/*
 * Hands a picked friend to the contact screen's checkAndAddRider. The return value is discarded,
 * and no dialog is touched here.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.utils.FriendInfoCallback;

class SelectContactAddListener implements FriendInfoCallback {

    SelectContactAddListener(SelectContactActivity a) {
        activity = a;
    }

    @Override
    public void onFriendSelected(FriendInfo friendInfo) {
        activity.checkAndAddRider(friendInfo);
    }

    private final SelectContactActivity activity;
}
