/*
 * Asks for confirmation before leaving the rob-ticket fill screen. The back click opens a quit
 * dialog, and that dialog's confirm callback finishes the activity.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.view.TicketDialogs;

class RobFillTicketBackClickListener implements View.OnClickListener {

    RobFillTicketBackClickListener(RobFillTicketActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {
        TicketDialogs.showRobTicketQuitDialog(activity, new RobFillTicketExitCallback(this));
    }

    /**
     * Package-private so that RobFillTicketExitCallback can reach the activity through this
     * listener.
     */
    final RobFillTicketActivity activity;
}
