/*
 * Maps the ticket switch onto the filter: checked stores "0" in showRemainOnly, unchecked stores
 * "1"; the button argument is not read.
 */
package com.rm.bus100.view;

import com.rm.bus100.entity.FilterInfo;

final class TicketSwitchFilterListener
        implements OnTicketSwitchCheckedListener {
    final FilterInfo filter;

    TicketSwitchFilterListener(final FilterInfo filter) {
        this.filter = filter;
    }

    @Override
    public void onCheckedChanged(final TicketSwitchButton sb,
            final boolean isChecked) {
        if (isChecked) {
            filter.setShowRemainOnly("0");
        } else {
            filter.setShowRemainOnly("1");
        }
    }
}
