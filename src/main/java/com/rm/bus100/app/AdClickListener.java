/*
 * Click handler for the ad on the payment screen. When the application's adP20 link is non-empty,
 * it opens that link in DefaultWebViewActivity from the captured activity.
 */
package com.rm.bus100.app;

import android.app.Activity;
import android.view.View;

import com.rm.bus100.activity.DefaultWebViewActivity;
import com.rm.bus100.utils.StringUtils;

class AdClickListener implements View.OnClickListener {
    final PayCallback owner;
    final Activity activity;

    AdClickListener(PayCallback owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // PayCallback.showAd attaches this listener only after checking that adP20 is non-null. An
        // empty link makes the click do nothing.
        if (!StringUtils.isEmpty(owner.application.adP20.link)) {
            DefaultWebViewActivity.start(activity, owner.application.adP20.link, "");
        }
    }
}
