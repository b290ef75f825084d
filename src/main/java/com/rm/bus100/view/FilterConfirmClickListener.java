/*
 * On confirm, closes the filter dialog and passes the held FilterInfo to the callback. The
 * reference itself is passed, so any edits made to that instance before the click reach the
 * callback.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.utils.FilterInfoCallback;

final class FilterConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final FilterInfoCallback callback;
    final FilterInfo filter;

    FilterConfirmClickListener(final Dialog dialog,
            final FilterInfoCallback callback,
            final FilterInfo filter) {
        this.dialog = dialog;
        this.callback = callback;
        this.filter = filter;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        callback.onFilterChanged(filter);
    }
}
