package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events so they do not reach the views below.
 */
class MyOrderTouchListener implements View.OnTouchListener {
  final MyOrderActivity activity;

  MyOrderTouchListener(MyOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Always true, so no touch on this view reaches what lies beneath it.
    return true;
  }
}
