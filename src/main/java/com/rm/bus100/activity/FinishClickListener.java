/*
 * Click listener that finishes MyOrderActivity, returning to the screen below it.
 */
package com.rm.bus100.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  final MyOrderActivity activity;

  FinishClickListener(MyOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
