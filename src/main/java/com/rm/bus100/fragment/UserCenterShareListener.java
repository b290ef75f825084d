/*
 * Handles four share-menu choices. Each one calls the same default share with the app name, the
 * share text and the same app download page, and only the integer platform code differs.
 */
package com.rm.bus100.fragment;

import com.rm.bus100.R;
import com.rm.bus100.utils.QuadActionCallback;
import com.rm.bus100.utils.ShareUtils;

class UserCenterShareListener implements QuadActionCallback {
    final UserCenterFragment fragment;

    UserCenterShareListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFirstAction() {
        // The first action passes code 2. The codes across the four actions run 2, 1, 4, 3, which
        // is not the same order as the actions.
        ShareUtils.shareToPlatformDefault(fragment.getActivity(),
                Integer.valueOf(2),
                fragment.getString(R.string.app_name),
                fragment.getString(R.string.share_content),
                null,
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.rm.bus100");
    }

    @Override
    public void onSecondAction() {
        // The second action passes code 1; apart from that code, the arguments match the first
        // action.
        ShareUtils.shareToPlatformDefault(fragment.getActivity(),
                Integer.valueOf(1),
                fragment.getString(R.string.app_name),
                fragment.getString(R.string.share_content),
                null,
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.rm.bus100");
    }

    @Override
    public void onThirdAction() {
        // The third action passes code 4, with the same title, text and link as the other actions.
        ShareUtils.shareToPlatformDefault(fragment.getActivity(),
                Integer.valueOf(4),
                fragment.getString(R.string.app_name),
                fragment.getString(R.string.share_content),
                null,
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.rm.bus100");
    }

    @Override
    public void onFourthAction() {
        // The fourth action passes code 3. Any change to the share text or link has to be made in
        // all four methods.
        ShareUtils.shareToPlatformDefault(fragment.getActivity(),
                Integer.valueOf(3),
                fragment.getString(R.string.app_name),
                fragment.getString(R.string.share_content),
                null,
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.rm.bus100");
    }
}
