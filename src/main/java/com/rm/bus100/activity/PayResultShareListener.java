/*
 * Maps the first two actions of a four-action share menu on the payment result screen to
 * ShareUtils calls. Each call passes the discount's sharetitle, sharetext, shareurl and surl. The
 * third and fourth actions do nothing.
 */
package com.rm.bus100.activity;

import com.rm.bus100.utils.QuadActionCallback;
import com.rm.bus100.utils.ShareUtils;

class PayResultShareListener implements QuadActionCallback {
    PayResultShareListener(PayResultActivity a) {
        activity = a;
    }

    @Override
    public void onFirstAction() {
        // The first action passes 2 as the platform argument and the second passes 1.
        // activity.discount must be non-null when either action fires.
        ShareUtils.shareToPlatformDefault(activity, 2, activity.discount.sharetitle,
                activity.discount.sharetext, activity.discount.shareurl, activity.discount.surl);
    }

    @Override
    public void onSecondAction() {
        ShareUtils.shareToPlatformDefault(activity, 1, activity.discount.sharetitle,
                activity.discount.sharetext, activity.discount.shareurl, activity.discount.surl);
    }

    @Override
    public void onThirdAction() {
    }

    @Override
    public void onFourthAction() {
    }

    private final PayResultActivity activity;
}
