/*
 * Caches the departure time text of one travel time row.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

class TimeViewHolder{
	TextView timeText;
}
