/*
 * Toggles the send-time panel and closes the station and company panels, so at most one of the
 * three is open after a click. The open state lives in static TicketDialogs flags rather than
 * being read from visibility, so any code that hides this panel must also clear sendTimeExpanded.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.LinearLayout;

final class SendTimePanelToggleListener implements View.OnClickListener {
    final LinearLayout stationPanel;
    final LinearLayout companyPanel;
    final LinearLayout sendTimePanel;

    SendTimePanelToggleListener(final LinearLayout stationPanel,
            final LinearLayout companyPanel,
            final LinearLayout sendTimePanel) {
        this.stationPanel = stationPanel;
        this.companyPanel = companyPanel;
        this.sendTimePanel = sendTimePanel;
    }

    @Override
    public void onClick(final View view) {
        stationPanel.setVisibility(View.GONE);
        companyPanel.setVisibility(View.GONE);
        TicketDialogs.stationExpanded = false;
        TicketDialogs.companyExpanded = false;
        if (TicketDialogs.sendTimeExpanded) {
            TicketDialogs.sendTimeExpanded = false;
            sendTimePanel.setVisibility(View.GONE);
        } else {
            TicketDialogs.sendTimeExpanded = true;
            sendTimePanel.setVisibility(View.VISIBLE);
        }
    }
}
