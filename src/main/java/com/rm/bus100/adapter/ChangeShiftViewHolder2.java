/*
 * Caches one passenger row's checkbox and its name, seat and ID text views.
 */
package com.rm.bus100.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ChangeShiftViewHolder2{
	CheckBox checkBox;
	TextView nameText;
	TextView seatText;
	TextView idText;
}
