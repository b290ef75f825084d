package com.rm.bus100.view;

import android.view.View;

/**
 * Callback for a click on a history row, given the row view.
 */
public interface OnHistoryItemClickListener {
    void onItemClick(View view);
}
