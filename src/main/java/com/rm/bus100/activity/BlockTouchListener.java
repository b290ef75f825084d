package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events so they do not reach the views below.
 */
class BlockTouchListener implements View.OnTouchListener {
  final MainActivity activity;

  BlockTouchListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Every action returns true, so taps and drags on this view never fall through.
    return true;
  }
}
