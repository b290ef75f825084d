/*
 * Confirm handler that finishes the rob-ticket fill activity it was built with, whatever view the
 * dialog passes.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.view.OnConfirmClickListener;

class RobFillTicketFinishCallback implements OnConfirmClickListener {

    RobFillTicketFinishCallback(RobFillTicketActivity ac) {
        activity = ac;
    }

    @Override
    public void onConfirmClick(View dialog) {
        activity.finish();
    }

    private final RobFillTicketActivity activity;
}
