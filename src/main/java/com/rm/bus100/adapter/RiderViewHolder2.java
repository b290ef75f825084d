/*
 * Holds the name, certificate and checkbox views of one RiderAdapter row.
 */
package com.rm.bus100.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class RiderViewHolder2 {
	TextView nameText;
	TextView idCardText;
	CheckBox checkBox;
}
