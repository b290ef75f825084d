package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a short-lived notice dialog (showLittleToastDialog) once it has been shown for a moment,
 * posted on the notice's view; a notice whose window is already gone is left alone.
 */
final class DismissDialogRunnable implements Runnable {
    /** How long the notice stays up. */
    static final long SHOW_MILLIS = 1500;

    final Dialog dialog;

    final View view;

    DismissDialogRunnable(Dialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isAttachedToWindow()) {
            dialog.dismiss();
        }
    }
}
