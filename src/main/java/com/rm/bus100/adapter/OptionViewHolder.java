/*
 * Caches the label and checkbox of one spinner option row.
 */
package com.rm.bus100.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class OptionViewHolder {
	TextView optionText;
	CheckBox optionCheckBox;
}
