/*
 * Cancels the dialog on click, then reports the contact adapter's currently selected position to
 * an index callback.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.adapter.ContactListAdapter2;
import com.rm.bus100.utils.IntCallback;

final class CancelDialogSelectClick implements View.OnClickListener {
    final Dialog dialog;
    final IntCallback intCallback;
    final ContactListAdapter2 contactListAdapter2;

    CancelDialogSelectClick(Dialog dialog, IntCallback intCallback, ContactListAdapter2 contactListAdapter2) {
        this.dialog = dialog;
        this.intCallback = intCallback;
        this.contactListAdapter2 = contactListAdapter2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        dialog.cancel();
        // The callback runs after the cancel and reads whatever selection is left in the adapter,
        // which can be -1; SpinnerSelectVisibility treats -1 as no selection.
        intCallback.onIndexChanged(contactListAdapter2.getSelectedPosition());
    }
}
