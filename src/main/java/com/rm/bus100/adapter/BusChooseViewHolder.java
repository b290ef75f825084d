/*
 * Caches a row's checkbox so BusChooseAdapter rebinds recycled rows without another lookup.
 */
package com.rm.bus100.adapter;

import android.widget.CheckBox;

class BusChooseViewHolder {
	CheckBox checkBox;
}
