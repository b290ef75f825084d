/*
 * Turns message codes into UI actions for PayHomeActivity_bak: 0 shows the loading dialog, which
 * must already exist, and 1 starts a PollCountDownTimer kept in pollTask. Other codes are ignored.
 */
package com.garrefen.paysdk.activity;

import android.os.Handler;
import android.os.Message;

class PollHandler extends Handler
{
    final PayHomeActivity_bak activity;

    PollHandler(PayHomeActivity_bak activity)
    {
        super();
        this.activity = activity;
    }

    // 0: 显示加载框；1: 启动轮询计时
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 0)
        {
            activity.loadingDialog.show();
        }
        else if (msg.what == 1)
        {
            // The poll window is 5000 ms when threePayType is 6 and 20000 ms otherwise, ticking
            // every 1000 ms in both cases.
            if (activity.threePayType == 6)
            {
                activity.pollTask = (PollCountDownTimer) new PollCountDownTimer(activity, 5000,
                        1000).start();
            }
            else
            {
                activity.pollTask = (PollCountDownTimer) new PollCountDownTimer(activity, 20000,
                        1000).start();
            }

        }
    }

}
