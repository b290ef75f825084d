/*
 * Hides the activity's keyboard on every touch of the view it is attached to, then returns false
 * so the touch still reaches the view.
 */
package com.garrefen.paysdk.activity;

import android.view.MotionEvent;
import android.view.View;

class AddBankCardTouchListener implements View.OnTouchListener {
    final PayAddBankCardActivity activity;

    AddBankCardTouchListener(PayAddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.keyBoard.hide();
        return false;
    }
}
