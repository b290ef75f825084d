/*
 * Handles taps on a station list whose entry 0 stands for all stations. Tapping entry 0 selects or
 * clears every entry. Tapping another entry toggles it and keeps entry 0 in step. After each tap
 * the adapter is refreshed, and the confirm text view is enabled only if some entry is selected.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rm.bus100.adapter.RobStationAdapter;
import com.rm.bus100.entity.RobStationInfo;

import java.util.Iterator;
import java.util.List;

final class ItemClickSelectAll implements AdapterView.OnItemClickListener {
    /**
     * Raw list cast to RobStationInfo on use; the tapped position indexes it directly, so the list
     * must match what the adapter shows.
     */
    final List list;
    final RobStationAdapter robStationAdapter;
    final TextView textView;

    ItemClickSelectAll(List list, RobStationAdapter robStationAdapter, TextView textView) {
        this.list = list;
        this.robStationAdapter = robStationAdapter;
        this.textView = textView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RobStationInfo info = (RobStationInfo) list.get(position);
        if (position == 0) {
            // The first entry toggles every station
            if (info.isSelected) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ((RobStationInfo) iterator.next()).isSelected = false;
                }
                robStationAdapter.notifyDataSetChanged();
            } else {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ((RobStationInfo) iterator.next()).isSelected = true;
                }
                robStationAdapter.notifyDataSetChanged();
            }
        } else if (!info.isSelected) {
            info.isSelected = true;
            boolean allSelected = true;
            // The loop starts at 1 to skip the all entry. With entries all, A, B, C where A and B
            // are selected, tapping C finds every entry from 1 on selected and sets entry 0 to
            // true.
            for (int i = 1; i < list.size(); i++) {
                if (!((RobStationInfo) list.get(i)).isSelected) {
                    allSelected = false;
                    break;
                }
            }
            ((RobStationInfo) list.get(0)).isSelected = allSelected;
            robStationAdapter.notifyDataSetChanged();
        } else {
            ((RobStationInfo) list.get(0)).isSelected = false;
            // Deselecting any single station also clears entry 0, since not every station is
            // selected any more.
            info.isSelected = false;
            robStationAdapter.notifyDataSetChanged();
        }
        // This scan includes entry 0 and stops at the first selected entry it finds.
        boolean anySelected = false;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (((RobStationInfo) iterator.next()).isSelected) {
                anySelected = true;
                break;
            }
        }
        if (anySelected) {
            // The two colour constants give the enabled and disabled backgrounds; SelectAllClick
            // uses the same enabled value.
            textView.setBackgroundColor(-47546);
            textView.setEnabled(true);
        } else {
            textView.setBackgroundColor(-8158333);
            textView.setEnabled(false);
        }
    }
}
