/*
 * Handles a tap on a list row inside a dialog: it marks the row as selected in the adapter,
 * reports the row index through confirm, then closes the dialog a moment later.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.adapter.SpinnerOptionAdapter;
import com.rm.bus100.utils.FOnClickListener.OnWheelViewClickListerner;

class CardTypeClickListener implements AdapterView.OnItemClickListener {

	private final SpinnerOptionAdapter adapter;
	private final Dialog dialog;
	private final OnWheelViewClickListerner mListerner;

	CardTypeClickListener(SpinnerOptionAdapter adapter, OnWheelViewClickListerner mListerner, Dialog dialog) {
		this.adapter = adapter;
		this.mListerner = mListerner;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
		adapter.setSelectedIndex(position);
		mListerner.confirm(position);
		// Dismissal is posted 100 ms later on a Handler tied to the calling thread's looper, so
		// the dialog closes only after the adapter and callback have been updated.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 100);
	}
}
