/*
 * Runnable that dismisses the dialog held by a DialogItemPickListenerC, for posting with a delay.
 */
package com.rm.bus100.view;

class DialogItemPickDismissTaskC implements Runnable {
    final DialogItemPickListenerC outer;

    DialogItemPickDismissTaskC(final DialogItemPickListenerC outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.dialog.dismiss();
    }
}
