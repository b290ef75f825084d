/*
 * Mirrors the expressway switch of a ConditionPanel into both the owner's filterInfo and the
 * stored app preference. When the switch is checked, the filter value is empty and the preference
 * is true. When it is unchecked, the filter value is "1" and the preference is false.
 */
package com.rm.bus100.view;

import com.rm.bus100.app.AppPrefs;

class ExpresswaySwitchListener implements ExpresswaySwitchChangeListener {
    /**
     * 依赖的 {@link ConditionPanel} 实例.
     */
    final ConditionPanel owner;

    /**
     * 构造器.
     *
     * @param owner 依赖的 {@link ConditionPanel} 实例.
     */
    /*package*/ ExpresswaySwitchListener(
            final ConditionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSwitchChanged(ExpresswaySwitchButton2 v, boolean checked) {
        if (checked) {
            this.owner.filterInfo.setIsExpressway("");
            AppPrefs.getInstance().setExpressway(true);
        } else {
            this.owner.filterInfo.setIsExpressway("1");
            AppPrefs.getInstance().setExpressway(false);
        }
    }
}
