/*
 * Closes the TransActivity it was built with when its view is clicked.
 */
package com.rm.bus100.activity;

import android.view.View;

class TransBackClickListener implements View.OnClickListener {

    TransBackClickListener(TransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    private final TransActivity activity;
}
