/*
 * Handles taps on the destination picker's search results; the tapped position indexes the search
 * adapter's ports directly, and the chosen port goes to finishWithPort.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.EndPort;

class EndCityCityItemClickListener implements AdapterView.OnItemClickListener {
    EndCityCityItemClickListener(EndCityActivity endcityactivity) {
        super();
        activity = endcityactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        EndPort endport = (EndPort) activity.searchAdapter.getPorts().get(i);
        activity.finishWithPort(endport);
    }

    final EndCityActivity activity;
}
