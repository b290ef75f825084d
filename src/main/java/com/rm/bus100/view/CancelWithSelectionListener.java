/*
 * Click handler that hands the adapter's current contact selection to the callback and then
 * cancels the dialog; cancel, unlike dismiss, also runs any cancel listener set on that dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.adapter.ChangeShiftAdapter2;
import com.rm.bus100.utils.ContactListCallback;

final class CancelWithSelectionListener implements View.OnClickListener {
    final ContactListCallback callback;
    final ChangeShiftAdapter2 adapter;
    final Dialog dialog;

    CancelWithSelectionListener(ContactListCallback callback, ChangeShiftAdapter2 adapter, Dialog dialog) {
        this.callback = callback;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onContactsLoaded(adapter.getSelectedContacts());
        dialog.cancel();
    }
}
