/*
 * Caches the time text and selection icon of a SendTimeAdapter row for reuse.
 */
package com.rm.bus100.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SendTimeViewHolder {
	TextView timeText;
	ImageView selectIcon;
}
