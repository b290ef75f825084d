/*
 * A callback that receives an ExpresswaySwitchButton and its new checked state when the state
 * changes.
 */
package com.rm.bus100.view;

public interface SwitchButtonChangeListener {
  void onSwitchChanged(ExpresswaySwitchButton button, boolean checked);
}
