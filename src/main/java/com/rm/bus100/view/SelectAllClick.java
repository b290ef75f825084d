/*
 * Marks every station entry selected, including a leading all entry if there is one, and refreshes
 * the adapter. It then enables the confirm text view with the same background value that
 * ItemClickSelectAll uses when something is selected.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.TextView;

import com.rm.bus100.adapter.RobStationAdapter;
import com.rm.bus100.entity.RobStationInfo;

import java.util.Iterator;
import java.util.List;

final class SelectAllClick implements View.OnClickListener {
    final List list;
    final RobStationAdapter robStationAdapter;
    final TextView textView;

    SelectAllClick(List list, RobStationAdapter robStationAdapter, TextView textView) {
        this.list = list;
        this.robStationAdapter = robStationAdapter;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ((RobStationInfo) iterator.next()).isSelected = true;
        }
        robStationAdapter.notifyDataSetChanged();
        // Enabling does not depend on the list, so it happens even for an empty list where nothing
        // ends up selected.
        textView.setBackgroundColor(-47546);
        textView.setEnabled(true);
    }
}
