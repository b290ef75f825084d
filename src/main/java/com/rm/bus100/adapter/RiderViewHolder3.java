/*
 * Holds the views of one rider row, looked up once from the inflated item layout, and switches
 * their text colors between a selected and an unselected look.
 */
package com.rm.bus100.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.view.SwitchButton;

class RiderViewHolder3 {

	ViewGroup arrowLayout;
	ViewGroup infoLayout;
	ImageView arrowIcon;
	TextView ticketTypeText;
	CheckBox checkBox;
	TextView nameText;
	TextView phoneText;
	TextView idCardText;
	SwitchButton sendMessageSwitch;

	RiderViewHolder3(View v) {
		arrowIcon = (ImageView) v.findViewById(R.id.iv_xialajiantou);
		infoLayout = (ViewGroup) v.findViewById(R.id.ll_info);
		arrowLayout = (ViewGroup) v
				.findViewById(R.id.ll_ticket_arrow_down_center);
		ticketTypeText = (TextView) v.findViewById(R.id.tv_ticket_type);
		checkBox = (CheckBox) v.findViewById(R.id.checkbox);
		nameText = (TextView) v.findViewById(R.id.tv_name);
		phoneText = (TextView) v.findViewById(R.id.tv_phone);
		idCardText = (TextView) v.findViewById(R.id.tv_idcard);
		sendMessageSwitch = (SwitchButton) v.findViewById(R.id.sb_send_message);
	}

	/**
	 * True makes the name, ID-card and ticket-type text black and leaves the phone text alone.
	 * False makes all four gray, which overrides any phone color set earlier in the same bind.
	 */
	public void applyTextColor(boolean e) {
		if (e) {
			nameText.setTextColor(Color.BLACK);
			idCardText.setTextColor(Color.BLACK);
			ticketTypeText.setTextColor(Color.BLACK);
		} else {
			ticketTypeText.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			nameText.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			idCardText.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			phoneText.setTextColor(Color.rgb(0x83, 0x83, 0x83));
		}
	}
}
