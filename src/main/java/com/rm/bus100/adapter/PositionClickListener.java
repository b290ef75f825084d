/*
 * Click handler that passes the row position captured at construction to the adapter listener's
 * onChangeShift.
 */
package com.rm.bus100.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final OrderListAdapter owner;
    final int position;

    PositionClickListener(OrderListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onChangeShift(position);
    }

}
