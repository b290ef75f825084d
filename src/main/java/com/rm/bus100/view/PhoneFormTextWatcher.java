/*
 * Re-checks on each text change whether the name, certificate and phone fields all have acceptable
 * lengths, and enables the submit button only then. Unlike the identity form watcher, it leaves
 * the name text as typed. The other two TextWatcher callbacks are empty.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.bus100.R;

final class PhoneFormTextWatcher implements TextWatcher {
    final EditText nameEdit;
    final EditText certEdit;
    final EditText phoneEdit;
    final TextView button;
    final Context context;

    PhoneFormTextWatcher(final EditText nameEdit,
            final EditText certEdit,
            final EditText phoneEdit,
            final TextView button,
            final Context context) {
        this.nameEdit = nameEdit;
        this.certEdit = certEdit;
        this.phoneEdit = phoneEdit;
        this.button = button;
        this.context = context;
    }

    @Override
    public void afterTextChanged(final Editable arg0) {
    }

    @Override
    public void beforeTextChanged(final CharSequence arg0,
            final int arg1,
            final int arg2,
            final int arg3) {
    }

    @Override
    public void onTextChanged(final CharSequence arg0,
            final int arg1,
            final int arg2,
            final int arg3) {
        nameEdit.getText().toString();
        // 用户姓名长度大于1,以及身份证号码或者证件号码达到长度,并且手机号码长度达到11,则提交按钮的背景颜色
        // 更改为可按下的状态
        if (nameEdit.getText().length() > 1
                && (certEdit.getText()
                        .length() == 15 || certEdit.getText()
                        .length() == 18)
                && phoneEdit.getText()
                        .length() == 11) {
            // The background and the enabled state change together, so a grey button never accepts
            // clicks.
            button.setBackground(context.getResources()
                    .getDrawable(R.drawable.btn_red_bg));
            button.setEnabled(true);
        } else {
            button.setBackground(context.getResources()
                    .getDrawable(R.drawable.btn_grey_off_bg));
            button.setEnabled(false);
        }
    }
}
