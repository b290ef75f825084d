/*
 * Handles taps on the destination picker's city list, whose first row is not a port, and passes
 * tapped ports to finishWithPort.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.EndPort;

class EndCityHeaderItemClickListener implements AdapterView.OnItemClickListener {
    EndCityHeaderItemClickListener(EndCityActivity endcityactivity) {
        super();
        activity = endcityactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position 0 is skipped and the rest shift by one, so position 3 maps to port index 2;
        // ports of type 1 are ignored.
        if (i != 0) {
            EndPort endport = (EndPort) activity.cityAdapter.getPorts().get(i - 1);
            if (1 == endport.type)
                return;
            activity.finishWithPort(endport);
        }
    }

    final EndCityActivity activity;
}
