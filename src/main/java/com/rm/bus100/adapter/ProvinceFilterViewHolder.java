/*
 * Caches a province row's name view and check icon.
 */
package com.rm.bus100.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProvinceFilterViewHolder {
    TextView nameView;
    ImageView checkIcon;
}
