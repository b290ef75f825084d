/*
 * A callback that receives an ExpresswaySwitchButton2 and its new checked state when the state
 * changes.
 */
package com.rm.bus100.view;

public interface ExpresswaySwitchChangeListener {
  void onSwitchChanged(ExpresswaySwitchButton2 button, boolean checked);
}
