/*
 * Caches the checkbox of one station row.
 */
package com.rm.bus100.adapter;

import android.widget.CheckBox;

class RobStationViewHolder{
	CheckBox checkBox;
}
