/*
 * Builds a FriendInfo from the name, certificate and mobile fields when clicked and passes it to
 * the callback. Checks run in order and stop at the first failure with a toast. Name and
 * certificate number are required. The mobile number is optional but must pass the format check
 * when given. The certificate type comes from the shared TicketDialogs.friendCertType value.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.utils.FriendInfoCallback;
import com.rm.bus100.utils.IdCardUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;

/**
 * 添加常用联系人的点击事件
 * Add the contact person click listener.
 */
final class AddFriendClickListener implements View.OnClickListener {
    final EditText nameEdit;
    final Context context;
    final EditText certEdit;
    final String[] certTypes;
    final EditText mobileEdit;
    final FriendInfo friend;
    final FriendInfoCallback callback;

    AddFriendClickListener(final EditText nameEdit,
            final Context context, final EditText certEdit,
            final String[] certTypes, final EditText mobileEdit,
            final FriendInfo friend, final FriendInfoCallback callback) {
        this.nameEdit = nameEdit;
        this.context = context;
        this.certEdit = certEdit;
        this.certTypes = certTypes;
        this.mobileEdit = mobileEdit;
        this.friend = friend;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        // A fresh object is filled on every click, so a rejected attempt never reaches the
        // callback half-built.
        FriendInfo returnFriendItem = new FriendInfo();
        String name = nameEdit.getText().toString();
        if (!StringUtils.isEmpty(name)) {
            returnFriendItem.setMfName(name);
        } else {
            ToastUtils.showToast(context, "请输入姓名");
            return;
        }
        String cert = certEdit.getText().toString();
        if (!StringUtils.isEmpty(cert)) {
            // Only certificate type "1" gets the ID-number validity check; any other type accepts
            // any non-empty text.
            if ("1".equals(TicketDialogs.friendCertType)) {
                if (!IdCardUtils.isValid(cert)) {
                    ToastUtils.showToast(context, "请输入有效的身份证号");
                    return;
                }
            }
            returnFriendItem.setMfCertNo(cert);
        } else {
            // The type string is 1-based, so type "2" names certTypes[1] in the "cannot be empty"
            // toast.
            ToastUtils.showToast(context, certTypes[Integer
                    .parseInt(TicketDialogs.friendCertType) - 1] + "不能为空");
            return;
        }
        String mobile = mobileEdit.getText().toString();
        if (!StringUtils.isEmpty(mobile)) {
            if (!StringUtils.isMobileNumber(mobile)) {
                ToastUtils.showToast(context, "手机号格式不正确");
                return;
            }
            returnFriendItem.setMfMobile(mobile);
        }
        returnFriendItem.setMfCertType(TicketDialogs.friendCertType);
        // When an existing contact was supplied, the result keeps its id; with a null friend the
        // id is left unset.
        if (friend != null) {
            returnFriendItem.setMfId(friend.getMfId());
        }
        callback.onFriendSelected(returnFriendItem);
    }
}
