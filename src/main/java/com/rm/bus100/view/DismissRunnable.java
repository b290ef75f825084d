/*
 * Dismisses the popupWindow of the CustomSinnper reached through the listener it holds;
 * DropdownAnimationListener posts it when an animation ends.
 */
package com.rm.bus100.view;

class DismissRunnable implements Runnable {
    final DropdownAnimationListener animationListener;

    DismissRunnable(
            final DropdownAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        this.animationListener.sinnper.popupWindow.dismiss();
    }
}
