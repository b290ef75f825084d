/*
 * A touch listener for ExpresswaySwitchButton2. It keeps a reference to the button but always
 * returns false, so it never consumes a touch and the view's own touch handling still runs.
 */
package com.rm.bus100.view;

import android.view.MotionEvent;
import android.view.View;

class ExpresswayTouchListener implements View.OnTouchListener {
  final ExpresswaySwitchButton2 switchButton;
  
  ExpresswayTouchListener(ExpresswaySwitchButton2 button) {
    this.switchButton = button;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    return false;
  }
}
