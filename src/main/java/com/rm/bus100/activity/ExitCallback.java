/*
 * Confirm action for leaving OrderInquiryActivity: it empties AppConfig.cache, then finishes the
 * activity.
 */
package com.rm.bus100.activity;

import com.rm.bus100.app.AppConfig;
import com.rm.bus100.view.OnConfirmListener;

class ExitCallback implements OnConfirmListener {
  final OrderInquiryActivity activity;

  ExitCallback(OrderInquiryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    AppConfig.cache.clear();
    activity.finish();
  }
}
