/*
 * Caches the day number and weekday views of one date cell.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

class DateViewHolder {
	TextView dateText;
	TextView weekText;
}
