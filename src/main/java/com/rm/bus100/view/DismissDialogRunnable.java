package com.rm.bus100.view;

import android.app.Dialog;

/**
 * Closes a short-lived notice dialog (showLittleToastDialog) after it has been shown for a moment.
 * Runs on its own thread; Dialog.dismiss hands the work to the dialog's own looper.
 */
final class DismissDialogRunnable implements Runnable {
    /** How long the notice stays up. */
    static final long SHOW_MILLIS = 1500;

    final Dialog dialog;

    DismissDialogRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SHOW_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        dialog.dismiss();
    }
}
