/*
 * Handles the result of setting a password during dynamic login. It records a "1" or "0" flag in
 * AppPrefs and then finishes the login in either case.
 */
package com.rm.bus100.fragment;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.callback.ResultCallback;
import com.rm.bus100.utils.ToastUtils;

class DynamicLoginSetPwdCallback implements ResultCallback {
    final DynamicLoginFragment fragment;

    DynamicLoginSetPwdCallback(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean data) {
        // data is unboxed here, so a null result would throw before any flag is stored.
        if(data) {
            ToastUtils.showToastRes(fragment.getActivity(), R.string.setpwd_succes);
            //设置成功后,保存密码是否设置的标识
            AppPrefs.getInstance()
                    .setIssetPwd("1");
        }else{
            //失败后设置密码是否设置标识无效
            AppPrefs.getInstance()
                    .setIssetPwd("0");
        }
        // Login finishes whether or not the password was saved, and dialogShown is reset to 0
        // after it.
        fragment.finishLogin();
        fragment.dialogShown = 0;
    }
}
