/*
 * Caches the text views of an item_start_city row for StartCityAdapter.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

final class StartCityViewHolder {
    TextView cityView;
    TextView titleView;
    TextView pinyinView;
}
