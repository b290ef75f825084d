/*
 * Holds the name view of an item_grid_city cell for reuse.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

class EndPortGridViewHolder {
    TextView nameView;
}
