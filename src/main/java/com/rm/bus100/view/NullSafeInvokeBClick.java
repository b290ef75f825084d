/*
 * Runs the quad-action callback's second action on click; a null callback makes the click do
 * nothing instead of throwing.
 */
package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.utils.QuadActionCallback;

final class NullSafeInvokeBClick implements View.OnClickListener {
    final QuadActionCallback quadActionCallback;

    NullSafeInvokeBClick(QuadActionCallback quadActionCallback) {
        this.quadActionCallback = quadActionCallback;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (quadActionCallback != null) {
            quadActionCallback.onSecondAction();
        }
    }
}
