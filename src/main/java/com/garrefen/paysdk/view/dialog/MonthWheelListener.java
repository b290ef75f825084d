/*
 * Records the month wheel's pick in EffectiveTimeDialog; the wheel index minus 2 gives the
 * position in months, kept in monthIndex for YearWheelListener.
 */
package com.garrefen.paysdk.view.dialog;

import com.garrefen.paysdk.view.wheel.WheelListener;

import java.util.Arrays;

//MonthWheel滚动监听
class MonthWheelListener extends WheelListener {
final EffectiveTimeDialog dialog;
MonthWheelListener(EffectiveTimeDialog dialog1){
	this.dialog=dialog1;
}

@Override
public void onChanged(int selectedIndex, String item) {
	dialog.selectedMonth = Arrays.asList(dialog.months)
			.get(selectedIndex - 2);
	dialog.monthIndex = selectedIndex - 2;
}
}
