package com.rm.bus100.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.CityInfo;

/**
 * Returns the tapped city under "cityId" and "cityName", the keys the start city screens answer
 * with, and closes the list.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity activity;

    CityItemClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so position indexes the adapter's (possibly filtered) data.
        CityInfo city = (CityInfo) activity.cityAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("cityId", city.getCityId());
        intent.putExtra("cityName", city.getCityName());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
