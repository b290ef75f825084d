/*
 * Reacts to a rider checkbox change in RiderAdapter2 by updating the adapter's checkedStates map
 * and remainingSeats counter. It then redraws the list and refreshes the selected-count label, and
 * it enables the confirm button only while at least one row is checked.
 */
package com.rm.bus100.adapter;

import android.widget.CompoundButton;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.ToastUtils;

class PassengerCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RiderAdapter2 adapter;
	final int position;
	final ContactInfo info;

	PassengerCheckListener(RiderAdapter2 a, int pos, ContactInfo info) {
		adapter = a;
		position = pos;
		this.info = info;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		if (checked) {
			if (adapter.remainingSeats < 1) {
				// The listener is detached while the box is unchecked again, so setChecked(false)
				// does not re-enter this method and give a seat back.
				cb.setOnCheckedChangeListener(null);
				cb.setChecked(false);
				cb.setOnCheckedChangeListener(this);
				adapter.checkedStates.put(position, false);
				ToastUtils.showToast(adapter.context, adapter.limitMessage);
				return;
			}
			adapter.checkedStates.put(position, true);
			adapter.remainingSeats--;
		} else {
			info.isSendMsg = false;
			adapter.checkedStates.put(position, false);
			adapter.remainingSeats++;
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
