/*
 * Handles the choice made in the resend dialog of a failed picture message. Item 0 calls
 * setMysendMessageState(403) on the list entry at mposition, redraws the list, and broadcasts the
 * picture URL and message id to the picture re-upload action for whatever receiver listens there.
 * Every choice then closes the dialog.
 */
package com.sobot.chat.adapter.base;

import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.sobot.chat.weight.ReSendDialog;
import com.sobot.chat.weight.ReSendDialog$OnItemClick;

class ReSendPicDialogListener implements ReSendDialog$OnItemClick{
    final SobotMessageAdapter adapter;

    private final int mposition;
    private final String mimageUrl;
    private final String mid;
    private final ReSendDialog reSendDialog;

    ReSendPicDialogListener(SobotMessageAdapter sobotMessageAdapter, int mposition, String mimageUrl, String mid, ReSendDialog reSendDialog) {
        this.adapter = sobotMessageAdapter;

        this.mposition = mposition;
        this.mimageUrl = mimageUrl;
        this.mid = mid;
        this.reSendDialog = reSendDialog;
    }

    @Override
    public void OnClick(int position) {
        //     重新发送

        if (position == 0) {
            //重新发送
            //点击成功
            adapter.list.get(mposition).setMysendMessageState(403);
            // The state is changed before the refresh, so the redrawn row already shows it.
            adapter.notifyDataSetChanged();

            //发送广播到后台
            LogUtils.i(" 点击重新上传的接口： {\"msg\":\"" + mimageUrl + "\",\"id\":\"" + mid + "\"}");
            Intent intent = new Intent();
            intent.setAction("com.sobot.chat.activity.MainActivity.picReUploadBrocast");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Example: url a.jpg and id 9 give {"context":"a.jpg","id":"9"}.
            intent.putExtra("msgContent", "{\"context\":\"" + mimageUrl + "\",\"id\":\"" + mid + "\"}");
            adapter.context.sendBroadcast(intent);


        }
        // Runs for every position, so any item other than 0 only closes the dialog.
        reSendDialog.dismiss();

    }
}
