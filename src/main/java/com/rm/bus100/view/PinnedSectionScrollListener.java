/*
 * Keeps a PinnedSectionListView's pinned header in step with scrolling, after first passing every
 * scroll event to the listener set on the list. Inside a section, it pins the header of the
 * section the first visible item belongs to. When the first visible item is itself a header, it
 * pins that item only once it has started to move off the top.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {

    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.onScrollListener != null) {
            listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        final ListAdapter adapter = listView.getAdapter();
        // With no adapter or no visible rows there is nothing to pin, and the getChildAt(0) call
        // further down would find no child.
        if (adapter == null || visibleItemCount == 0) return;

        final boolean isFirstVisibleItemSection =
                PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem));

        if (!isFirstVisibleItemSection) {
            int section = listView.findCurrentSectionPosition(firstVisibleItem);
            if (section > -1) {
                listView.configurePinnedHeader(section, firstVisibleItem, visibleItemCount);
            } else {
                listView.clearPinnedHeader();
            }
        } else {
            View firstChild = listView.getChildAt(0);
            // A header whose top still equals the top padding sits exactly in place, so a pinned
            // copy would only cover it. Once it scrolls up by even one pixel, it is pinned itself.
            if (firstChild.getTop() == listView.getPaddingTop()) {
                listView.clearPinnedHeader();
            } else {
                listView.configurePinnedHeader(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.onScrollListener != null) {
            listView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
