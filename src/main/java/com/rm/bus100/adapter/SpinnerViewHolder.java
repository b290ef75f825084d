/*
 * Caches the label and check icon of a PriceSpinnerAdapter row for reuse.
 */
package com.rm.bus100.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SpinnerViewHolder {
	TextView nameText;
	 ImageView checkIcon;
}
