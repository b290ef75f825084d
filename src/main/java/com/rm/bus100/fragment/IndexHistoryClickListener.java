/*
 * Opens the bus shift search again for a tapped history entry.
 */
package com.rm.bus100.fragment;

import android.view.View;

import com.rm.bus100.activity.BusShiftActivity;
import com.rm.bus100.entity.HistoryInfo;
import com.rm.bus100.view.OnHistoryItemClickListener;

class IndexHistoryClickListener implements OnHistoryItemClickListener {
    final IndexFragment fragment;

    IndexHistoryClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v) {
        // The clicked view must carry a HistoryInfo as its tag; any other tag type makes this cast
        // throw.
        HistoryInfo item = (HistoryInfo)v.getTag();
        BusShiftActivity.startFromHistory(fragment.getActivity(), item);
    }
}
