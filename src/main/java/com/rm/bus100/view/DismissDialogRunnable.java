package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a short-lived notice dialog (the showLittleToastDialog of TicketDialogs and FDialog) once
 * it has been shown for a moment, posted on the notice's view; a notice whose window is already
 * gone is left alone.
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

    /**
     * Posts the dismiss on the dialog's content view; the task is dropped when the view leaves
     * its window, so it holds the activity no longer than the window lives.
     */
    static void dismissLater(Dialog dialog, View view, long delayMillis) {
        final Runnable dismissTask = new DismissDialogRunnable(dialog, view);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(dismissTask);
            }
        });
        view.postDelayed(dismissTask, delayMillis);
    }
}
