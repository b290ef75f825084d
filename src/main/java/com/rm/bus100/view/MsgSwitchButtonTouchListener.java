/*
 * Touch listener for a MsgSwitchButton that returns false, so no touch is consumed and the view's
 * own handling still runs.
 */
package com.rm.bus100.view;

import android.view.MotionEvent;
import android.view.View;

class MsgSwitchButtonTouchListener implements View.OnTouchListener {

    final MsgSwitchButton button;

    MsgSwitchButtonTouchListener(MsgSwitchButton switchButton) {

        button = switchButton;
    }

    @Override public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }
}
