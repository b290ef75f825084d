/*
 * Toggles the panel's company list between shown and hidden and switches its arrow to match: down
 * when collapsed, up when expanded.
 */
package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.R;

/** Click listener for toggling the company section expansion
 */
class ToggleSecondSectionListener implements View.OnClickListener {
    final ConditionPanel holder;

    ToggleSecondSectionListener(ConditionPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Any visibility other than VISIBLE, INVISIBLE included, is treated as collapsed, so the
        // click expands the list.
        if (holder.companyList.getVisibility() == View.VISIBLE) {
            holder.companyList.setVisibility(View.GONE);
            holder.companyArrow.setBackgroundResource(R.drawable.arrow_down);
        } else {
            holder.companyList.setVisibility(View.VISIBLE);
            holder.companyArrow.setBackgroundResource(R.drawable.arrow_up);
        }
    }
}
