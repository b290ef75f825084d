/*
 * Caches the text views of an item_start_city row for CountyAdapter.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

final class CountyViewHolder {
    TextView cityView;
    TextView titleView;
    TextView pinyinView;
}
