/*
 * Stores the password-setting result in AppPrefs as "1" or "0", with a success toast for true,
 * then logs out unless pendingPwdCheck is set, and clears that flag either way.
 */
package com.rm.bus100.activity;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.callback.ResultCallback;
import com.rm.bus100.utils.ToastUtils;

class UserDetailPasswordCallback implements ResultCallback {
    final UserDetailActivity activity;

    UserDetailPasswordCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            ToastUtils.showToastRes(activity, R.string.setpwd_succes);
            AppPrefs.getInstance().setIssetPwd("1");
        } else {
            AppPrefs.getInstance().setIssetPwd("0");
        }

        if (!activity.pendingPwdCheck) {
            activity.logout();
        }
        // Clearing the flag after the check means a set flag suppresses only one logout.
        activity.pendingPwdCheck = false;
    }
}
