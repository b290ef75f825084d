/*
 * Caches a notice row's title, send time and red point views.
 */
package com.rm.bus100.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通知列表适配器的Item的视图缓存
 */
class NoticeViewHolder {
    TextView titleView;
    TextView sendTimeView;
    ImageView redPointView;
}
