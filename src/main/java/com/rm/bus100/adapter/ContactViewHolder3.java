/*
 * Caches the views of one contact row, including its delete icon and ticket type picker.
 */
package com.rm.bus100.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ContactViewHolder3 {
	TextView nameText;
	TextView idCardText;
	TextView copyText;
	TextView ticketTypeText;
	ImageView deleteIcon;
	ImageView arrowIcon;
	LinearLayout arrowContainer;
}
