/*
 * Handles the send-message switch on a rider row: unchecked means messages are sent (isSendMsg
 * true) and checked means they are not.
 */
package com.rm.bus100.adapter;

import android.widget.CompoundButton;

import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.utils.StringUtils;

class SendMessageSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final RiderAdapter2 adapter;
	final ContactInfo info;
	final RiderViewHolder3 holder;
	final int position;

	SendMessageSwitchListener(RiderAdapter2 adapter, ContactInfo info,
			RiderViewHolder3 holder, int position) {
		this.adapter = adapter;
		this.info = info;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean b) {
		if (!b) {
			// Turning messages on needs a valid mobile number. Without one, the switch is pushed
			// back to checked, which re-enters this listener with true and clears the flag, and
			// the row callback fires; with one, the flag becomes true.
			if (!StringUtils.isMobileNumber(info.getTckMobile())) {
				holder.sendMessageSwitch.setChecked(true);
				adapter.listener.onItemSelected(position);
			} else {
				holder.sendMessageSwitch.setChecked(false);
				info.isSendMsg = b ? false : true;
			}
		} else {
			info.isSendMsg = false;
		}
	}
}
