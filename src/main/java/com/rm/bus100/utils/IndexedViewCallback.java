/*
 * Index-based hooks for a click, a long click and binding a TextView at a position.
 */
package com.rm.bus100.utils;

import android.widget.TextView;

public interface IndexedViewCallback {
    void onItemClicked(int index);
    void onItemViewBound(int index, TextView textView);
    void onItemLongClicked(int index);
}
