/*
 * On any click of its view, hides the activity's mapContainer with View.GONE, so the map takes no
 * layout space.
 */
package com.rm.bus100.activity;

import android.view.View;

class BusShiftHideViewClickListener implements View.OnClickListener {
    final BusShiftActivity activity;

    BusShiftHideViewClickListener(BusShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mapContainer.setVisibility(View.GONE);
    }
}
