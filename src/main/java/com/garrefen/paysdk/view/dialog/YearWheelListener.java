/*
 * Updates EffectiveTimeDialog when the year wheel moves. It stores the chosen year and rebuilds
 * months as startMonth through 12 for the current year, or all twelve months for any other year.
 * Then it reselects a month by monthIndex.
 */
package com.garrefen.paysdk.view.dialog;

import android.text.TextUtils;

import com.garrefen.paysdk.view.wheel.WheelListener;

import java.util.Arrays;

//YearWheel滚动监听
class YearWheelListener extends WheelListener {
	
	YearWheelListener(EffectiveTimeDialog dialog1){
		this.dialog=dialog1;
	}
	
	final EffectiveTimeDialog dialog;
@Override
public void onChanged(int selectedIndex, String item) {
	dialog.selectedYear = Arrays.asList(dialog.years).get(selectedIndex - 2);
	// With startMonth 10 the current year gives "10", "11", "12"; each value is zero-padded to two
	// digits.
	if (TextUtils.equals(dialog.selectedYear, dialog.currentTime.getYear())) {
		dialog.months = new String[12 - dialog.startMonth + 1];
		for (int i = 0; i < 12 - dialog.startMonth + 1; i++) {
			String _month = String.valueOf(dialog.startMonth + i);
			if (_month.length() == 1) {
				_month = "0" + _month;
			}
			dialog.months[i] = _month;

		}
		dialog.monthWheel.setItems(Arrays.asList(dialog.months));
	} else {
		dialog.months = new String[12];
		for (int i = 1; i <= 12; i++) {
			String _month = String.valueOf(i);
			if (_month.length() == 1) {
				_month = "0" + _month;
			}
			dialog.months[i - 1] = _month;

		}
		dialog.monthWheel.setItems(Arrays.asList(dialog.months));
	}

	// Clamps to the last entry when the old index is past the new list. monthIndex 11 ("12" in a
	// full year), moving to the current year with startMonth 10, gives "12". monthIndex 1 gives
	// "11" there and "02" in a full year.
	if (dialog.monthIndex > dialog.months.length - 1) {
		dialog.selectedMonth = dialog.months[dialog.months.length - 1];
	} else {
		dialog.selectedMonth = dialog.months[dialog.monthIndex];
	}
	// Scrolling down one pixel and back sends the month wheel through its scroll handling while
	// leaving its position unchanged.
	dialog.monthWheel.scrollBy(0, 1);
	dialog.monthWheel.scrollBy(0, -1);

}
}
