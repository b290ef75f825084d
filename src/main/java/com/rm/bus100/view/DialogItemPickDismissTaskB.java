/*
 * Runnable that dismisses the dialog held by a DialogItemPickListenerB, for posting with a delay.
 */
package com.rm.bus100.view;

class DialogItemPickDismissTaskB implements Runnable {
    final DialogItemPickListenerB outer;

    DialogItemPickDismissTaskB(final DialogItemPickListenerB outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.dialog.dismiss();
    }
}
