/*
 * Runs the quad-action callback's third action on each click; the callback is called without a
 * null check, so it must be non-null.
 */
package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.utils.QuadActionCallback;

final class InvokeUtilsCClick implements View.OnClickListener {
    final QuadActionCallback quadActionCallback;

    InvokeUtilsCClick(QuadActionCallback quadActionCallback) {
        this.quadActionCallback = quadActionCallback;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        quadActionCallback.onThirdAction();
    }
}
