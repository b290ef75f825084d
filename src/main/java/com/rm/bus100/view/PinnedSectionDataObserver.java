/*
 * Rebuilds the list's pinned header through refreshHeader whenever the adapter reports that its
 * data changed or became invalid.
 */
package com.rm.bus100.view;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.refreshHeader();
    }

    @Override
    public void onInvalidated() {
        listView.refreshHeader();
    }
}
