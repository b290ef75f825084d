package com.rm.bus100.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Views of one county list row. Only one of sectionText and contentLayout is visible at a time.
 */
final class CountyViewHolder2 {
	TextView sectionText;
	ViewGroup contentLayout;
	// textview to show pinyin
	TextView pinyinText;
	// text view to show county name
	TextView titleText;
}
