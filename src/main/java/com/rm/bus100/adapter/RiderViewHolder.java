/*
 * Caches a rider row's views for RiderListAdapter, filled in once when the row is inflated.
 */
package com.rm.bus100.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 乘车人列表适配器的Item的视图缓存
 */
class RiderViewHolder {
    TextView nameView;
    TextView idCardView;
    TextView phoneView;
    LinearLayout deleteButton;
    LinearLayout editButton;
}
