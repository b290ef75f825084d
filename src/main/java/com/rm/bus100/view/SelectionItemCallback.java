/*
 * Handles the chosen position: it stores position+1 as text in TicketDialogs.defaultCertType and
 * shows options[position] in the parent's TextView.
 */
package com.rm.bus100.view;

import com.rm.bus100.utils.ProgressListener;

class SelectionItemCallback implements ProgressListener {
	final SelectionClickListener parent;

	SelectionItemCallback(SelectionClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onProgress(int position) {
		// Stored one-based: position 0 becomes "1".
		TicketDialogs.defaultCertType = "" + ( position+1);
		parent.textView.setText(parent.options[position]);
	}
}
