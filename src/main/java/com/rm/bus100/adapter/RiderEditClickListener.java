/*
 * Edit button handler for RiderListAdapter rows that passes the row position to the adapter's edit
 * callback.
 */
package com.rm.bus100.adapter;

import android.view.View;

class RiderEditClickListener implements View.OnClickListener {

    final RiderListAdapter owner;
    final int position;

    RiderEditClickListener(RiderListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.editListener.onItemSelected(position);
    }
}
