package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.callback.ConfirmCallback;

/**
 * Confirm callback that makes OrderInfoActivity's arrow button visible.
 */
class ShowViewCallback implements ConfirmCallback {
  final OrderInfoActivity activity;

  ShowViewCallback(OrderInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.arrowButton.setVisibility(View.VISIBLE);
  }
}
