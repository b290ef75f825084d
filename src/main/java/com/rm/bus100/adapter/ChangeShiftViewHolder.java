/*
 * Holds the row views that ChangeShiftAdapter finds once for each inflated row.
 */
package com.rm.bus100.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ChangeShiftViewHolder {
	CheckBox checkBox;
	TextView shiftNameText;
	TextView seatText;
	TextView idText;
}
