/*
 * Resets the whole filter dialog on click: both switches, the FilterInfo fields, and the
 * send-time, station and company lists. Each list goes through the same steps. It selects entry 0
 * and shows "不限" in its summary view. It clears the matching filter field and deselects every
 * other entry. Finally it notifies its adapter so the list redraws.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.TextView;

import com.rm.bus100.adapter.SendTimeAdapter;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.TextInfo;

import java.util.List;

final class ResetFilterClickListener implements View.OnClickListener {
    final ExpresswaySwitchButton expresswaySwitch;
    final TicketSwitchButton ticketSwitch;
    final FilterInfo filter;
    final List sendTimeItems;
    final TextView sendTimeView;
    final SendTimeAdapter sendTimeAdapter;
    final List stationItems;
    final TextView stationView;
    final SendTimeAdapter stationAdapter;
    final List companyItems;
    final TextView companyView;
    final SendTimeAdapter companyAdapter;

    ResetFilterClickListener(final ExpresswaySwitchButton expresswaySwitch,
            final TicketSwitchButton ticketSwitch,
            final FilterInfo filter,
            final List sendTimeItems,
            final TextView sendTimeView,
            final SendTimeAdapter sendTimeAdapter,
            final List stationItems,
            final TextView stationView,
            final SendTimeAdapter stationAdapter,
            final List companyItems,
            final TextView companyView,
            final SendTimeAdapter companyAdapter) {
        this.expresswaySwitch = expresswaySwitch;
        this.ticketSwitch = ticketSwitch;
        this.filter = filter;
        this.sendTimeItems = sendTimeItems;
        this.sendTimeView = sendTimeView;
        this.sendTimeAdapter = sendTimeAdapter;
        this.stationItems = stationItems;
        this.stationView = stationView;
        this.stationAdapter = stationAdapter;
        this.companyItems = companyItems;
        this.companyView = companyView;
        this.companyAdapter = companyAdapter;
    }

    @Override
    public void onClick(final View view) {
        // The switches reset through their own reset(). The filter values are written separately
        // below; "0" is the value both switch listeners store when their switch is checked.
        expresswaySwitch.reset();
        ticketSwitch.reset();
        filter.setCompanyName("");
        filter.setIsExpressway("0");
        filter.setSendTime("");
        filter.setShowRemainOnly("0");
        filter.setStationIds("");
        ((TextInfo) sendTimeItems.get(0)).setSelected(true);
        // Each list must hold at least entry 0, the "不限" row, because get(0) is called without a
        // size check.
        sendTimeView.setText("不限");
        filter.setSendTime("");
        // Loops start at 1, so entry 0 stays the only selected row.
        for (int i = 1; i < sendTimeItems.size(); i++) {
            ((TextInfo) sendTimeItems.get(i)).setSelected(false);
        }
        sendTimeAdapter.notifyDataSetChanged();
        ((TextInfo) stationItems.get(0)).setSelected(true);
        stationView.setText("不限");
        filter.setStationIds("");
        for (int i = 1; i < stationItems.size(); i++) {
            ((TextInfo) stationItems.get(i)).setSelected(false);
        }
        stationAdapter.notifyDataSetChanged();
        ((TextInfo) companyItems.get(0)).setSelected(true);
        companyView.setText("不限");
        filter.setCompanyName("");
        for (int i = 1; i < companyItems.size(); i++) {
            ((TextInfo) companyItems.get(i)).setSelected(false);
        }
        // Each adapter is notified only after its own list is fully updated, so each redraw shows
        // the final flags.
        companyAdapter.notifyDataSetChanged();
    }
}
