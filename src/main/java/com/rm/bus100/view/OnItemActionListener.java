package com.rm.bus100.view;

import android.view.View;

/**
 * Two item callbacks, each receiving the clicked view and a string value.
 */
public interface OnItemActionListener {
    void onItemAction(View view, String value);

    void onItemSecondaryAction(View view, String value);
}
