/*
 * List adapter that also reports which view types are pinned as section headers.
 */
package com.rm.bus100.view;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
    boolean isItemViewTypePinned(int viewType);
}
