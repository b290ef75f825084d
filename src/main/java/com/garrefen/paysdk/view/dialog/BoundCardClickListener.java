/*
 * Handles a tap on a row shown in the dialog's first mode: it reports the row position and the
 * dialog's current mode to the callback, then dismisses the dialog.
 */
package com.garrefen.paysdk.view.dialog;

import android.view.View;

class BoundCardClickListener implements View.OnClickListener {

    final CardSelectAdapter adapter;

    final int position;

    BoundCardClickListener(CardSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.callback.onProgress(position, adapter.dialog.mode);
        adapter.dialog.dismiss();
    }

}
