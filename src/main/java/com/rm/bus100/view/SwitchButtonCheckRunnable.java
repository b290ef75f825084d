/*
 * Runnable that sets a SwitchButton to the checked value captured at construction, so the change
 * can be posted and applied later.
 */
package com.rm.bus100.view;

class SwitchButtonCheckRunnable implements Runnable {

    final SwitchButton button;
    final boolean checked;

    SwitchButtonCheckRunnable(SwitchButton switchButton, boolean isChecked) {
        button = switchButton;
        checked = isChecked;
    }

    @Override public void run() {

        button.setChecked(checked);
    }
}
