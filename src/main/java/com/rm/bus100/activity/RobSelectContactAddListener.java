/*
 * Receives a friend picked for the rob-ticket contact list and hands it straight to the activity's
 * validateFriend, with no handling of its own.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.utils.FriendInfoCallback;

class RobSelectContactAddListener implements FriendInfoCallback {

    RobSelectContactAddListener(RobSelectContactActivity a) {
        activity = a;
    }

    @Override
    public void onFriendSelected(FriendInfo friendInfo) {
        activity.validateFriend(friendInfo);
    }

    private final RobSelectContactActivity activity;
}
