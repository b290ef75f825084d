package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events so they do not reach the views below.
 */
class ConsumeTouchListener implements View.OnTouchListener {
  final MainActivity activity;

  ConsumeTouchListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning true for ACTION_DOWN also claims the rest of that gesture for this view.
    return true;
  }
}
