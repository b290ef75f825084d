/*
 * Handles taps on the destination picker's history list, taking the port at the tapped position
 * from the history adapter and passing it to finishWithPort.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.EndPort;

class EndCityHotItemClickListener implements AdapterView.OnItemClickListener {
    EndCityHotItemClickListener(EndCityActivity endcityactivity) {
        super();
        activity = endcityactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        EndPort endport = (EndPort) activity.historyAdapter.getEndPorts().get(i);
        activity.finishWithPort(endport);
    }

    final EndCityActivity activity;
}
