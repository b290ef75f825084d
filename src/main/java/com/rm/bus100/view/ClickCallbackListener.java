/*
 * Passes the host panel's current filterInfo to its filterCallback on each click, and does nothing
 * when no callback is set.
 */
package com.rm.bus100.view;

import android.view.View;

class ClickCallbackListener implements View.OnClickListener {
    final ConditionPanel host;

    ClickCallbackListener(ConditionPanel conditionPanel) {
        host = conditionPanel;
    }

    @Override
    public void onClick(View view) {

        if (host.filterCallback != null) {
            host.filterCallback.onFilterChanged(host.filterInfo);
        }
    }
}
