/*
 * Touch listener for a TicketSwitchButton2 that always returns false, so no touch is consumed and
 * the view handles it as usual.
 */
package com.rm.bus100.view;

import android.view.MotionEvent;
import android.view.View;

class TicketSwitchButton2TouchListener implements View.OnTouchListener {

    final TicketSwitchButton2 button;

    TicketSwitchButton2TouchListener(TicketSwitchButton2 switchButton) {

        button = switchButton;
    }

    @Override public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }
}
