/*
 * Relays adapter events to the list: a change sets the dataChanged flag while holding the list's
 * lock, an invalidation resets the list; both then redraw and request a new layout.
 */
package com.rm.bus100.view;

import android.database.DataSetObserver;

class HorizontalListObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        synchronized (this.listView) {
            this.listView.dataChanged = true;
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
