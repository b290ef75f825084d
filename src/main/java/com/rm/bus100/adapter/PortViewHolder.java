/*
 * Caches the header and port views of one list row.
 */
package com.rm.bus100.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

final class PortViewHolder {
	TextView catalogView;
	TextView titleView;
	TextView pinyinView;
	ViewGroup contentView;
}
