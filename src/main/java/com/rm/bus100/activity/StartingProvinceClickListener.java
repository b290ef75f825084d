/*
 * Applies a province chosen in the filter panel. It closes the panel, schedules hidePanelRunnable,
 * records the province and its name as the filter, and loads that province's counties into the
 * list.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

class StartingProvinceClickListener implements AdapterView.OnItemClickListener {

    StartingProvinceClickListener(StartingActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        activity.showFilterPanel(false);
        // hidePanelRunnable is delayed by 250 ms rather than run at once.
        activity.handler.postDelayed(activity.hidePanelRunnable, 250L);
        activity.selectedProvince = activity.provinceAdapter.getProvinces().get(pos);
        // selectedFilterName holds the province name here, while counties are looked up by
        // province id.
        activity.selectedFilterName = activity.selectedProvince.getProvinceName();
        activity.updateFilterState(false, activity.selectedFilterName);
        // countyMap is keyed by province id, so an id with no entry passes null to updateCounties.
        activity.updateCounties(activity.countyMap.get(activity.selectedProvince.getProvinceId()));
    }

    private final StartingActivity activity;
}
