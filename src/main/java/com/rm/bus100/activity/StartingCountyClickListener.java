/*
 * Returns the county at the tapped position of the search results as the chosen starting city,
 * passing its id and name to returnSelectedCity. Positions map one to one onto searchResults.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.CountyInfo;

class StartingCountyClickListener implements AdapterView.OnItemClickListener {

    StartingCountyClickListener(StartingActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        CountyInfo info = activity.searchResults.get(pos);
        activity.returnSelectedCity(info.getCountyId(), info.getCountyName());
    }

    private final StartingActivity activity;
}
