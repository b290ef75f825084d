/*
 * Handles a tap on a row shown outside the first mode: it reports the row position to the callback
 * with TYPE_THIRD rather than the dialog's own mode, then dismisses the dialog.
 */
package com.garrefen.paysdk.view.dialog;

import android.view.View;

class SkipCardClickListener implements View.OnClickListener{

    final CardSelectAdapter adapter;

    final int position;

    SkipCardClickListener(CardSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.callback.onProgress(position,
                BankCardSelectDialog.TYPE_THIRD);
        adapter.dialog.dismiss();
    }
}
