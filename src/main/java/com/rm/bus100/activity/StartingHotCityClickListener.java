/*
 * Returns the tapped hot city as the chosen starting city. Its countyId and countyName are read
 * straight from the adapter's list at that position.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.HotCity;

class StartingHotCityClickListener implements AdapterView.OnItemClickListener {

    StartingHotCityClickListener(StartingActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        HotCity city = activity.hotAdapter.getHotCities().get(pos);
        activity.returnSelectedCity(city.countyId, city.countyName);
    }

    private final StartingActivity activity;
}
