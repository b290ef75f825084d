/*
 * Click listener that hides MainActivity's map container by setting it to GONE.
 */
package com.rm.bus100.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
  final MainActivity activity;

  HideViewClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.mapContainer.setVisibility(View.GONE);
  }
}
