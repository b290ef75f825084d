/*
 * Forwards a click on a rider row's info area to the adapter's ItemSelectCallback, passing the row
 * position.
 */
package com.rm.bus100.adapter;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener {
	final RiderAdapter2 adapter;
	final int position;

	ItemActionClickListener(RiderAdapter2 a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View cb) {
		adapter.listener.onItemSelected(position);
	}
}
