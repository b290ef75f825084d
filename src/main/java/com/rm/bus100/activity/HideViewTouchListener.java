/*
 * Touch listener that hides MainActivity's today-travel container on any touch.
 */
package com.rm.bus100.activity;

import android.view.MotionEvent;
import android.view.View;

class HideViewTouchListener implements View.OnTouchListener {
  final MainActivity activity;

  HideViewTouchListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.todayTravelContainer.setVisibility(View.GONE);
    // Returning true consumes the event, so the views beneath receive no touch.
    return true;
  }
}
