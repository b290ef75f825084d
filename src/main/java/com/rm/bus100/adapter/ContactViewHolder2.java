/*
 * Looks up a contact row's info area, checkbox and three text fields once from the inflated row,
 * and switches the name and ID-card text between black and gray.
 */
package com.rm.bus100.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rm.bus100.R;

class ContactViewHolder2 {
	 ViewGroup infoLayout;

	CheckBox checkBox;
	TextView nameText;
	TextView phoneText;
	TextView idCardText;

	ContactViewHolder2(View v) {
		infoLayout = (ViewGroup) v.findViewById(R.id.ll_info);
		checkBox = (CheckBox) v.findViewById(R.id.checkbox);
		nameText = (TextView) v.findViewById(R.id.tv_name);
		phoneText = (TextView) v.findViewById(R.id.tv_phone);
		idCardText = (TextView) v.findViewById(R.id.tv_idcard);
	}

	/**
	 * True paints the name and ID-card text black and false paints both gray (0x83 in each
	 * channel); the phone text keeps its color in both cases.
	 */
	public void applyTextColor(boolean e) {
		if (e) {
			nameText.setTextColor(Color.BLACK);
			idCardText.setTextColor(Color.BLACK);
		} else {
			nameText.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			idCardText.setTextColor(Color.rgb(0x83, 0x83, 0x83));
		}
	}
	
	
}
