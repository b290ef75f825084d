/*
 * Click handler that passes the adapter's selected contacts to the list callback and afterwards
 * cancels the dialog, which also notifies any cancel listener registered on it before closing.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.adapter.ChangeShiftAdapter;
import com.rm.bus100.utils.ContactListViewCallback;

final class CancelWithSelectionListener2 implements View.OnClickListener {
    final ContactListViewCallback callback;
    final ChangeShiftAdapter adapter;
    final Dialog dialog;

    CancelWithSelectionListener2(ContactListViewCallback callback, ChangeShiftAdapter adapter, Dialog dialog) {
        this.callback = callback;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onContactsListed(adapter.getSelectedContacts());
        dialog.cancel();
    }
}
