/*
 * Runnable that keeps calling onPressRepeat on a SwitchButton while its pressed flag holds.
 */
package com.rm.bus100.view;

final class SwitchButtonRepeatRunnable implements Runnable {

    final SwitchButton button;

    SwitchButtonRepeatRunnable(SwitchButton switchButton) {

        button = switchButton;
    }

    @Override
    public void run() {
        // Each run checks pressed first, so the chain of reposts ends at the first run after
        // pressed turns false.
        if (button.pressed) {
            button.onPressRepeat();

            DelayedRunner.postNextFrame(this);
        }
    }
}
