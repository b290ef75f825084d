/*
 * Runs after deletion is confirmed. It reads the rider at the stored position from the adapter's
 * list as it is at that moment and passes it to onRiderRemove.
 */
package com.rm.bus100.adapter;

import com.rm.bus100.utils.VoidCallback;

class RecyclerRiderDeleteConfirmCallback implements VoidCallback {

    final RecyclerRiderDeleteClickListener parent;

    RecyclerRiderDeleteConfirmCallback(RecyclerRiderDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        parent.owner.deleteListener.onRiderRemove(parent.owner.riders.get(parent.position));
    }

}
