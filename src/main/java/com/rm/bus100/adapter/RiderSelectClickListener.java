/*
 * Forwards a click on a rider row's info area to the adapter's ItemSelectCallback, with the
 * position fixed when the row was bound.
 */
package com.rm.bus100.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class RiderSelectClickListener implements OnClickListener {
    final RiderSelectAdapter adapter;
    final int position;

    RiderSelectClickListener(RiderSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.actionListener.onItemSelected(position);
    }
}
