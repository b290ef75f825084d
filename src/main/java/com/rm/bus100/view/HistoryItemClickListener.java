package com.rm.bus100.view;

import android.view.View;

/**
 * Click handler that forwards row clicks to the history view's listener, read at click time, and
 * ignores clicks while it is null.
 */
class HistoryItemClickListener implements View.OnClickListener {
    final HistoryItemView holder;

    HistoryItemClickListener(HistoryItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemClick(v);
        }
    }
}
