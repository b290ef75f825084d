/*
 * Callback told the button and new state when a MsgSwitchButton toggles.
 */
package com.rm.bus100.view;

public interface OnMsgSwitchCheckedListener {
    void onCheckedChanged(MsgSwitchButton button, boolean checked);
}
