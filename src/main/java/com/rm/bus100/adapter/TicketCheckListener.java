/*
 * Updates a RiderSelectAdapter's checkedStates and remainingSeats when a rider checkbox changes.
 * It then redraws the list and refreshes the count label, and it enables the confirm button only
 * while any row is checked.
 */
package com.rm.bus100.adapter;

import android.widget.CompoundButton;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.ToastUtils;

class TicketCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RiderSelectAdapter adapter;
	final int position;
	final ContactInfo info;

	TicketCheckListener(RiderSelectAdapter a, int pos, ContactInfo info) {
		adapter = a;
		position = pos;
		this.info = info;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		if (checked) {
			if (adapter.remainingSeats < 1) {
				cb.setChecked(false);
				adapter.checkedStates.put(position, false);
				ToastUtils.showToast(adapter.context, adapter.extraInfo);
				return;
			}
			adapter.checkedStates.put(position, true);
			adapter.remainingSeats--;
		} else {
			info.isSendMsg = false;
			// A seat is given back only when the map held true for this position. An uncheck of a
			// row that was never counted, such as the nested call from setChecked(false) above,
			// therefore adds no seat.
			if (Boolean.TRUE.equals(adapter.checkedStates.get(position))) {
				adapter.remainingSeats++;
			}
			adapter.checkedStates.put(position, false);
		}
		adapter.notifyDataSetChanged();
		adapter.countText.setText("已选择" + countChecked() + "位乘车人，最多"
				+ adapter.maxCount + "人");
		if (countChecked() > 0) {
			adapter.confirmButton.setEnabled(true);
		} else {
			adapter.confirmButton.setEnabled(false);
		}

	}

	/**
	 * Counts the entries whose value is true; positions set to false stay in the map and are
	 * skipped.
	 */
	private int countChecked() {
		int count = 0;
		for (Integer i : adapter.checkedStates.keySet()) {
			if (adapter.checkedStates.get(i)) {
				count++;
			}

		}
		return count;
	}
}
