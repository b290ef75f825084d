/*
 * Adds a confirmed friend through validateAndAddRider. The edit dialog is dismissed only on
 * success; when validation fails, it stays open.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.utils.FriendInfoCallback;

class SelectContactConfirmListener implements FriendInfoCallback {

    SelectContactConfirmListener(SelectContactActivity a) {
        activity = a;
    }

    @Override
    public void onFriendSelected(FriendInfo friendInfo) {
        if (activity.validateAndAddRider(friendInfo)) {
            activity.editDialog.dismiss();
        }
    }

    private final SelectContactActivity activity;
}
