/*
 * Callback told the button and new state when a TicketSwitchButton2 toggles.
 */
package com.rm.bus100.view;

public interface OnTicketSwitch2CheckedListener {
    void onCheckedChanged(TicketSwitchButton2 button, boolean checked);
}
