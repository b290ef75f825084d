/*
 * Runnable that calls refreshHeader on the list, so a header refresh can be posted to run later.
 */
package com.rm.bus100.view;

class PinnedSectionRefresher implements Runnable {
    final PinnedSectionListView listView;

    PinnedSectionRefresher(PinnedSectionListView listView) {

        this.listView = listView;
    }

    @Override
    public void run() {
        listView.refreshHeader();
    }
}
