package com.rm.bus100.view;

import android.view.View;

/**
 * Two callbacks for a dialog's primary and secondary buttons, each receiving the clicked view.
 */
public interface OnDialogActionListener {
    void onPrimaryAction(View view);

    void onSecondaryAction(View view);
}
