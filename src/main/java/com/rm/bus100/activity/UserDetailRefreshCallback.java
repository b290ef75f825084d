/*
 * Completion callback that logs out the user detail activity when the operation it was given to
 * finishes.
 */
package com.rm.bus100.activity;

import com.rm.bus100.utils.VoidCallback;

class UserDetailRefreshCallback implements VoidCallback {
    final UserDetailActivity activity;

    UserDetailRefreshCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.logout();
    }
}
