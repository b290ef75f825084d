/*
 * Receives the rider a user confirmed for deletion in RiderListAdapter.
 */
package com.rm.bus100.adapter;

import com.rm.bus100.entity.FriendInfo;

public interface RiderDeleteListener {

    public void onRiderDelete(FriendInfo rider);

}
