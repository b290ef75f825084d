/*
 * Mutable record grouping one item's adapter position, id and view.
 */
package com.rm.bus100.view;

import android.view.View;

class PinnedSectionItem {

    public int position;
    public long id;
    public View view;
}
