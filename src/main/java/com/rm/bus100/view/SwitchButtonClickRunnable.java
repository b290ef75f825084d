/*
 * Runnable that calls performClick on a SwitchButton, so the click can be posted and run later.
 */
package com.rm.bus100.view;

final class SwitchButtonClickRunnable implements Runnable {

    final SwitchButton button;

    SwitchButtonClickRunnable(SwitchButton switchButton) {

        button = switchButton;
    }

    @Override public void run() {
        button.performClick();
    }
}
