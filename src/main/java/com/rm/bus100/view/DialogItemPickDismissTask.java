/*
 * Runnable that dismisses the dialog held by a DialogItemPickListener, for posting with a delay.
 */
package com.rm.bus100.view;

class DialogItemPickDismissTask implements Runnable {
    final DialogItemPickListener outer;

    DialogItemPickDismissTask(final DialogItemPickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.dialog.dismiss();
    }
}
