/*
 * Delete button handler for RiderRecyclerAdapter rows. It opens a confirmation hint dialog.
 * RecyclerRiderDeleteConfirmCallback reports the rider at the captured position only after the
 * user confirms.
 */
package com.rm.bus100.adapter;

import android.view.View;

import com.rm.bus100.view.TicketDialogs;

class RecyclerRiderDeleteClickListener implements View.OnClickListener {

    final RiderRecyclerAdapter owner;
    final int position;

    RecyclerRiderDeleteClickListener(RiderRecyclerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TicketDialogs.showHintDialog(owner.context, "", "您确认删除该乘车人吗？", new RecyclerRiderDeleteConfirmCallback(this));
    }

}
