/*
 * Toggles the company panel and closes the send-time and station panels, so at most one of the
 * three is open after a click. The open state lives in static TicketDialogs flags rather than
 * being read from visibility, so any code that hides this panel must also clear companyExpanded.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.LinearLayout;

final class CompanyPanelToggleListener implements View.OnClickListener {
    final LinearLayout sendTimePanel;
    final LinearLayout stationPanel;
    final LinearLayout companyPanel;

    CompanyPanelToggleListener(final LinearLayout sendTimePanel,
            final LinearLayout stationPanel,
            final LinearLayout companyPanel) {
        this.sendTimePanel = sendTimePanel;
        this.stationPanel = stationPanel;
        this.companyPanel = companyPanel;
    }

    @Override
    public void onClick(final View view) {
        sendTimePanel.setVisibility(View.GONE);
        stationPanel.setVisibility(View.GONE);
        TicketDialogs.sendTimeExpanded = false;
        TicketDialogs.stationExpanded = false;
        if (TicketDialogs.companyExpanded) {
            TicketDialogs.companyExpanded = false;
            companyPanel.setVisibility(View.GONE);
        } else {
            TicketDialogs.companyExpanded = true;
            companyPanel.setVisibility(View.VISIBLE);
        }
    }
}
