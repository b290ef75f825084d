/*
 * Returns the tapped county from the city list as the chosen starting city. The first row and
 * non-selectable entries are skipped.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.CountyInfo;

class StartingCountyItemClickListener implements AdapterView.OnItemClickListener {

    StartingCountyItemClickListener(StartingActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Row 0 is not a county, so counties sit one place down. For example, position 3 reads
        // getCounties().get(2).
        if (pos == 0) {
            return;
        }
        CountyInfo info = activity.cityAdapter.getCounties().get(pos - 1);
        // type 1 entries are not selectable
        if (1 == info.type) {
            return;
        }
        activity.returnSelectedCity(info.getCountyId(), info.getCountyName());
    }

    private final StartingActivity activity;
}
