package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the port list on every change of the search text.
 */
class PortSearchWatcher implements TextWatcher {
	final PortActivity activity;

	PortSearchWatcher(PortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterPorts(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
