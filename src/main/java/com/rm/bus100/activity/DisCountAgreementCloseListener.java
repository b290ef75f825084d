/*
 * Click handler that closes the discount agreement activity and plays the close animation pair.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.R;

class DisCountAgreementCloseListener implements View.OnClickListener {
    DisCountAgreementCloseListener(DisCountAgreementActivity disCountAgreementActivity) {
        super();
        activity = disCountAgreementActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // Runs right after finish() so these two animations replace the default exit transition.
        activity.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    final DisCountAgreementActivity activity;
}
