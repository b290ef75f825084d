/*
 * Caches the price, count and type text views of a TicketDetailAdapter row.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

class TicketDetailViewHolder {
	TextView priceText;
	TextView countText;
	TextView typeText;
}
