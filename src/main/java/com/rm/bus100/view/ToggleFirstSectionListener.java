/*
 * Toggles the panel's station list between shown and hidden and swaps its arrow to match: down
 * when collapsed, up when expanded.
 */
package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.R;

/** Click listener for toggling the station section expansion
 */
class ToggleFirstSectionListener implements View.OnClickListener {
    final ConditionPanel holder;

    ToggleFirstSectionListener(ConditionPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Anything other than VISIBLE, including INVISIBLE, counts as collapsed, so the click
        // expands it.
        if (holder.stationList.getVisibility() == View.VISIBLE) {
            holder.stationList.setVisibility(View.GONE);
            holder.stationArrow.setBackgroundResource(R.drawable.arrow_down);
        } else {
            holder.stationList.setVisibility(View.VISIBLE);
            holder.stationArrow.setBackgroundResource(R.drawable.arrow_up);
        }
    }
}
