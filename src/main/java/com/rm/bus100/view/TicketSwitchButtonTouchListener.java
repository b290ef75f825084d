/*
 * Touch listener for a TicketSwitchButton that always returns false, so no touch is consumed and
 * the view handles it as usual.
 */
package com.rm.bus100.view;

import android.view.MotionEvent;
import android.view.View;

class TicketSwitchButtonTouchListener implements View.OnTouchListener {

    final TicketSwitchButton button;

    TicketSwitchButtonTouchListener(TicketSwitchButton switchButton) {

        button = switchButton;
    }

    @Override public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }
}
