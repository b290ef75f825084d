/*
 * Caches the time button of one shift change row.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

class ChangeTimeViewHolder{
	TextView timeText;
}
