/*
 * Limits how long a pay-result query may run for PayHomeActivity, logging each tick and cleaning
 * up when the time ends.
 */
package com.garrefen.paysdk.activity;

import android.os.CountDownTimer;
import android.util.Log;

public class PollingTimer extends CountDownTimer
{
    private int tickCount;
    final PayHomeActivity activity;

    public PollingTimer(PayHomeActivity activity, long millisInFuture,
            long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        // On expiry it sets queryPending, cancels payTask with interruption and closes the dialog.
        // It then clears countDownTask, so the next QueryPayResultTask.onPreExecute sends message
        // 1 again.
        activity.queryPending = true;
        if(activity.payTask != null) {
            activity.payTask.cancel(true);
        }
        if(activity.loadingDialog!=null)
        {
            activity.loadingDialog.dismiss();
        }
        activity.countDownTask = null;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Logs the count before incrementing it, starting from 0.
        Log.i("轮询", "=========================" + tickCount++);
    }

}
