/*
 * Caches the single name text view of one order filter row.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

/**
 * 订单筛选适配器的Item的视图缓存
 */
class FilterViewHolder {
    TextView nameView;
}
