/*
 * Handles a pick in a SpinnerOptionAdapter list shown in a dialog: it marks the picked row,
 * reports the position to the callback, and then closes the dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.adapter.SpinnerOptionAdapter;
import com.rm.bus100.utils.ProgressListener;

final class DialogItemPickListener
        implements AdapterView.OnItemClickListener {
    final SpinnerOptionAdapter adapter;
    final ProgressListener callback;
    final Dialog dialog;

    DialogItemPickListener(final SpinnerOptionAdapter adapter,
            final ProgressListener callback,
            final Dialog dialog) {
        this.adapter = adapter;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        adapter.setSelectedIndex(position);
        callback.onProgress(position);
        // new Handler() binds to the calling thread's looper; the dialog closes 100 ms later,
        // after the adapter already holds the new index.
        final Handler handler = new Handler();
        handler.postDelayed(new DialogItemPickDismissTask(this), 100);
    }
}
