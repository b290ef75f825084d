/*
 * Shows or hides the owning ConditionPanel's time list on each click and swaps the arrow image to
 * match: up while the list is visible, down while it is gone.
 */
package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.R;

class ExpandToggleClickListener implements View.OnClickListener {
    final ConditionPanel owner;

    ExpandToggleClickListener(final ConditionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        if (owner.timeList.getVisibility() == View.VISIBLE) {
            owner.timeList.setVisibility(View.GONE);
            owner.timeArrow.setBackgroundResource(R.drawable.arrow_down);
        } else {
            owner.timeList.setVisibility(View.VISIBLE);
            owner.timeArrow.setBackgroundResource(R.drawable.arrow_up);
        }
    }
}
