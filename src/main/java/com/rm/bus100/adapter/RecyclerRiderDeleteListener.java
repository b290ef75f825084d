/*
 * Receives the rider a user confirmed for deletion in RiderRecyclerAdapter.
 */
package com.rm.bus100.adapter;

import com.rm.bus100.entity.FriendInfo;

public interface RecyclerRiderDeleteListener {

    void onRiderRemove(FriendInfo rider);

}
