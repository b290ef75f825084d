/*
 * Handles the choice made in the resend dialog of a failed voice message. Item 0 calls
 * setSendSuccessState(1) on the entry at mposition and redraws the list. It then broadcasts the
 * local voice path, message id and duration to the voice re-upload action. Every choice closes the
 * dialog.
 */
package com.sobot.chat.adapter.base;

import android.content.Intent;

import com.sobot.chat.weight.ReSendDialog;
import com.sobot.chat.weight.ReSendDialog$OnItemClick;

/**
 * 录音的时候的重新发送的操作
 *
 */
class ReSendVoiceDialogListener implements ReSendDialog$OnItemClick{
    final SobotMessageAdapter adapter;

    private final int mposition;
    private final String mid;
    private final String mduration;
    private final String mvoicePath;
    private final ReSendDialog reSendDialog;

    ReSendVoiceDialogListener(SobotMessageAdapter sobotMessageAdapter, int mposition, String mvoicePath, String mid, String mduration, ReSendDialog reSendDialog) {
        this.adapter = sobotMessageAdapter;

        this.mposition = mposition;
        this.mvoicePath = mvoicePath;
        this.mid = mid;
        this.mduration = mduration;
        this.reSendDialog = reSendDialog;
    }

    @Override
    public void OnClick(int position) {
//                                 重新发送

        if (position == 0) {
            //点击成功
            adapter.list.get(mposition).setSendSuccessState(1);
            // The state is set before the refresh, so the row redraws with it at once.
            adapter.notifyDataSetChanged();
            //发送广播到后台

            Intent intent = new Intent();
            intent.setAction("com.sobot.chat.activity.MainActivity.voiceReUploadBrocast");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Example: path a.amr, id 7 and duration 3 give {"context":"a.amr","id":"7"
            // ,"duration":"3"}.
            intent.putExtra("msgContent", "{\"context\":\"" + mvoicePath + "\",\"id\":\"" + mid + "\" ,\"duration\":\"" + mduration + "\"}");
            adapter.context.sendBroadcast(intent);

        }
        // Runs for every position, so any item other than 0 only closes the dialog.
        reSendDialog.dismiss();


    }
}
