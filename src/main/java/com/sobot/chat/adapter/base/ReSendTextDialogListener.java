/*
 * Handles the choice made in the resend dialog of a failed text message. Item 0 hands the id, the
 * text and the misTimeNull flag to the adapter's sendTextBrocast, and every choice then dismisses
 * the dialog.
 */
package com.sobot.chat.adapter.base;

import com.sobot.chat.weight.ReSendDialog;
import com.sobot.chat.weight.ReSendDialog$OnItemClick;

/**
 * 发送文本的时候,dialog的监听
 */
class ReSendTextDialogListener implements ReSendDialog$OnItemClick {
    private final ReSendDialog reSendDialog;
    final SobotMessageAdapter adapter;

    private final String mid;
    private final String mmsgContext;
    /**
     * Passed through unchanged to sendTextBrocast.
     */
    private final boolean misTimeNull;

    ReSendTextDialogListener(SobotMessageAdapter sobotMessageAdapter, String mid, String mmsgContext, boolean misTimeNull, ReSendDialog reSendDialog) {
        this.adapter = sobotMessageAdapter;

        this.mid = mid;
        this.mmsgContext = mmsgContext;
        this.misTimeNull = misTimeNull;
        this.reSendDialog = reSendDialog;
    }

    @Override
    public void OnClick(int position) {
        if (position == 0) {
            //重新发送
            adapter.sendTextBrocast(adapter.context, mid, mmsgContext, misTimeNull);

        }
        reSendDialog.dismiss();
    }
}
