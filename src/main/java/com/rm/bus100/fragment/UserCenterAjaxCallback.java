/*
 * Forwards an upload response to UserCenterFragment. Success passes the response text, and failure
 * passes null.
 */
package com.rm.bus100.fragment;

import net.tsz.afinal.http.AjaxCallBack;

class UserCenterAjaxCallback extends AjaxCallBack<String> {
    final UserCenterFragment fragment;

    UserCenterAjaxCallback(UserCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * super.onSuccess is still called so the base class's own handling runs before the fragment
     * sees the result.
     */
    public void handleSuccess(String t) {
        super.onSuccess(t);
        fragment.handleUploadResult(t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // Passing null is how failure is reported, so handleUploadResult must treat null as a
        // failed upload.
        fragment.handleUploadResult(null);
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);
    }

    @Override
    public void onSuccess(String t) {
        handleSuccess(t);
    }
}
