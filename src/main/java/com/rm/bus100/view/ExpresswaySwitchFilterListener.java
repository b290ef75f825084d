/*
 * Maps the expressway switch onto the filter: checked stores "0" in isExpressway, unchecked stores
 * "1"; the button argument is not read.
 */
package com.rm.bus100.view;

import com.rm.bus100.entity.FilterInfo;

final class ExpresswaySwitchFilterListener
        implements SwitchButtonChangeListener {
    final FilterInfo filter;

    ExpresswaySwitchFilterListener(final FilterInfo filter) {
        this.filter = filter;
    }

    @Override
    public void onSwitchChanged(final ExpresswaySwitchButton sb,
            final boolean isChecked) {
        if (isChecked) {
            filter.setIsExpressway("0");
        } else {
            filter.setIsExpressway("1");
        }
    }
}
