/*
 * On confirmation, looks up the rider at the stored position in the adapter's current list and
 * passes it to onRiderDelete.
 */
package com.rm.bus100.adapter;

import com.rm.bus100.utils.VoidCallback;

class RiderDeleteConfirmCallback implements VoidCallback {

    final RiderDeleteClickListener parent;

    RiderDeleteConfirmCallback(RiderDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        parent.owner.deleteListener.onRiderDelete(parent.owner.riders.get(parent.position));
    }

}
