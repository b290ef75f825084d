/*
 * Passes a row's position and its ticket-type text view to the adapter's typePicker when the arrow
 * area of a checked rider row is clicked.
 */
package com.rm.bus100.adapter;

import android.view.View;

class TicketTypeArrowListener implements View.OnClickListener {
	final RiderAdapter2 adapter;
	final int position;
	final RiderViewHolder3 holder;

	TicketTypeArrowListener(RiderAdapter2 a, int pos, RiderViewHolder3 holder) {
		adapter = a;
		position = pos;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.typePicker.onItemViewBound(position, holder.ticketTypeText);
	}

}
