/*
 * Toggles the station panel and closes the send-time and company panels, so at most one of the
 * three is open after a click. The open state lives in static TicketDialogs flags rather than
 * being read from visibility, so any code that hides this panel must also clear stationExpanded.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.LinearLayout;

final class StationPanelToggleListener implements View.OnClickListener {
    final LinearLayout sendTimePanel;
    final LinearLayout companyPanel;
    final LinearLayout stationPanel;

    StationPanelToggleListener(final LinearLayout sendTimePanel,
            final LinearLayout companyPanel,
            final LinearLayout stationPanel) {
        this.sendTimePanel = sendTimePanel;
        this.companyPanel = companyPanel;
        this.stationPanel = stationPanel;
    }

    @Override
    public void onClick(final View view) {
        sendTimePanel.setVisibility(View.GONE);
        companyPanel.setVisibility(View.GONE);
        TicketDialogs.sendTimeExpanded = false;
        TicketDialogs.companyExpanded = false;
        if (TicketDialogs.stationExpanded) {
            TicketDialogs.stationExpanded = false;
            stationPanel.setVisibility(View.GONE);
        } else {
            TicketDialogs.stationExpanded = true;
            stationPanel.setVisibility(View.VISIBLE);
        }
    }
}
