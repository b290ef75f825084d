/*
 * Runs when the cancel-ticket dialog is confirmed: it shows a progress dialog, then asks BusApi to
 * cancel the order.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.app.BusApi;
import com.rm.bus100.view.OnStringActionListener;

class DialogConfirmCallback implements OnStringActionListener {
  final OrderActionCallback owner;

  DialogConfirmCallback(OrderActionCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onStringAction(View v, String actionData) {
    owner.activity.showProgressDialog("");
    // The string from the dialog is passed through unchanged as cancelOrder's second argument.
    BusApi.getInstance().cancelOrder(owner.activity, actionData);
  }
}
