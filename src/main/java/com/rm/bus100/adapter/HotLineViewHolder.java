/*
 * Caches the start-name and end-name views of an item_hot row.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

class HotLineViewHolder {
    TextView startNameView;
    TextView endNameView;
}
