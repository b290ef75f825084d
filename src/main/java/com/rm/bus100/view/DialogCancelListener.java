/*
 * A click listener that cancels the dialog it was built with, which runs the dialog's cancel
 * handling before it is dismissed.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
  final Dialog dialog;
  
  DialogCancelListener(Dialog diag) {
    this.dialog = diag;
  }
  
  @Override
  public void onClick(View v) {
    this.dialog.cancel();
  }
}
