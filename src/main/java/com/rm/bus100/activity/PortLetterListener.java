package com.rm.bus100.activity;

import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.view.letters.LetterChangeListener;

/**
 * Side bar listener of the port list: jumps to the first port filed under the touched letter.
 */
class PortLetterListener implements LetterChangeListener {
	final PortActivity activity;

	PortLetterListener(PortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void scrollToLetter(String letter) {
		// Positions come from the adapter, which holds the list as shown. A letter with no port
		// leaves the list where it is.
		int count = activity.portAdapter.getCount();
		for (int i = 0; i < count; i++) {
			CityInfo port = (CityInfo) activity.portAdapter.getItem(i);
			if (letter.equals(port.getSortLetters())) {
				activity.portListView.setSelection(i);
				return;
			}
		}
	}
}
