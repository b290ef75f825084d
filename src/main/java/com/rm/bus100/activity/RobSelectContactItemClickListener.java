/*
 * Toggles the checked state of the tapped rider row in the rob-ticket contact list and redraws the
 * list.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

class RobSelectContactItemClickListener implements AdapterView.OnItemClickListener {

    RobSelectContactItemClickListener(RobSelectContactActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as the key into checkedStates, so rows and keys must
        // line up one to one.
        boolean checked = activity.riderAdapter.checkedStates.get(position);
        activity.riderAdapter.checkedStates.put(position, !checked);
        activity.riderAdapter.notifyDataSetChanged();
    }

    private final RobSelectContactActivity activity;
}
