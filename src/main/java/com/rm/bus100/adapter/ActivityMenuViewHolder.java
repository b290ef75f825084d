/*
 * Caches the title and icon views of an item_huodong cell.
 */
package com.rm.bus100.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ActivityMenuViewHolder {
    TextView titleView;
    ImageView iconView;
}
