/*
 * Maps the first two actions of a four-action share menu on the travel detail screen to ShareUtils
 * calls, using the given content's title, content, path and link. The third and fourth actions do
 * nothing.
 */
package com.rm.bus100.activity;

import com.rm.bus100.entity.ShareContent;
import com.rm.bus100.utils.QuadActionCallback;
import com.rm.bus100.utils.ShareUtils;

class TravelDetailShareListener implements QuadActionCallback {
    TravelDetailShareListener(TravelDetailActivity a, ShareContent c) {
        activity = a;
        content = c;
    }

    @Override
    public void onFirstAction() {
        // The first action passes 2 as the platform argument and the second passes 1.
        ShareUtils.shareToPlatformDefault(activity, 2, content.title,
                content.content, content.path, content.link);
    }

    @Override
    public void onSecondAction() {
        ShareUtils.shareToPlatformDefault(activity, 1, content.title,
                content.content, content.path, content.link);
    }

    @Override
    public void onThirdAction() {
    }

    @Override
    public void onFourthAction() {
    }

    private final TravelDetailActivity activity;
    private final ShareContent content;
}
