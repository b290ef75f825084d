/*
 * Callback that passes the selected FriendInfo back to its listener.
 */
package com.rm.bus100.utils;

import com.rm.bus100.entity.FriendInfo;

public interface FriendInfoCallback {
    void onFriendSelected(FriendInfo friendInfo);
}
