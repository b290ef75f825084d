/*
 * Caches the views of one contact row so getView skips repeated lookups.
 */
package com.rm.bus100.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactViewHolder4 {
	TextView nameView;
	TextView idNumberView;
	TextView ticketTypeView;
	TextView priceView;
	TextView stateView;
	CheckBox checkBox;
}
