package com.rm.bus100.adapter;

import android.widget.TextView;

/**
 * Cached name view of one item_grid_city cell.
 */
class HistoryCityViewHolder {
    TextView cityNameView;
}
