/*
 * Confirm handler for the rob-ticket quit dialog. It finishes the activity held by the back-click
 * listener that created it and ignores the dialog view passed in.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.view.OnConfirmClickListener;

class RobFillTicketExitCallback implements OnConfirmClickListener {

    RobFillTicketExitCallback(RobFillTicketBackClickListener listener) {
        parent = listener;
    }

    @Override
    public void onConfirmClick(View dialog) {
        parent.activity.finish();
    }

    private final RobFillTicketBackClickListener parent;
}
