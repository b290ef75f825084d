package com.rm.bus100.adapter;

import android.widget.TextView;

/**
 * Cached name view of an item_grid_city cell for HotCityAdapter.
 */
class HotCityViewHolder {
    TextView cityNameView;
}
