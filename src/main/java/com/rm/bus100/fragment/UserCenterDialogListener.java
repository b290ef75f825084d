/*
 * Reacts to the two dialog buttons by only showing a toast. The primary action shows "取消" and the
 * secondary action shows "确定".
 */
package com.rm.bus100.fragment;

import android.view.View;

import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.view.OnDialogActionListener;

class UserCenterDialogListener implements OnDialogActionListener {
    final UserCenterFragment fragment;

    UserCenterDialogListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrimaryAction(View view) {
        // Nothing is dismissed or changed here; the toast is the only effect.
        ToastUtils.showToast(fragment.getContext(), "取消");
    }

    @Override
    public void onSecondaryAction(View view) {
        ToastUtils.showToast(fragment.getContext(), "确定");
    }
}
