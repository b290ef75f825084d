/*
 * Delete button handler for RiderListAdapter rows. Tapping it opens a hint dialog, and
 * RiderDeleteConfirmCallback reports the rider only when the user confirms.
 */
package com.rm.bus100.adapter;

import android.view.View;

import com.rm.bus100.view.TicketDialogs;

class RiderDeleteClickListener implements View.OnClickListener {

    final RiderListAdapter owner;
    final int position;

    RiderDeleteClickListener(RiderListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TicketDialogs.showHintDialog(owner.context, "", "您确认删除该乘车人吗？", new RiderDeleteConfirmCallback(this));
    }

}
