/*
 * Reuses a past search: the tapped history entry's start city id and name are returned as the
 * chosen starting city. Positions index the history list directly.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.HistoryInfo;

class StartingHistoryClickListener implements AdapterView.OnItemClickListener {

    StartingHistoryClickListener(StartingActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        HistoryInfo info = activity.historyAdapter.getHistory().get(pos);
        activity.returnSelectedCity(info.getStartCityId(), info.getStartCityName());
    }

    private final StartingActivity activity;
}
