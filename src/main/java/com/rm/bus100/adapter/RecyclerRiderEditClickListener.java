/*
 * Edit button handler for RiderRecyclerAdapter rows; it passes the row position, not the rider, to
 * the adapter's edit callback.
 */
package com.rm.bus100.adapter;

import android.view.View;

class RecyclerRiderEditClickListener implements View.OnClickListener {

    final RiderRecyclerAdapter owner;
    final int position;

    RecyclerRiderEditClickListener(RiderRecyclerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.editListener.onItemSelected(position);
    }
}
