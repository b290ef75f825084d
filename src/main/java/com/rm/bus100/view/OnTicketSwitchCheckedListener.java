/*
 * Callback told the button and new state when a TicketSwitchButton toggles.
 */
package com.rm.bus100.view;

public interface OnTicketSwitchCheckedListener {
    void onCheckedChanged(TicketSwitchButton button, boolean checked);
}
