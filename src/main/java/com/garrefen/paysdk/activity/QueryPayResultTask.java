/*
 * Queries the server for a payment's result and sends the user on based on it. onPreExecute hands
 * dialog display and the countdown start to activity.handler through messages 0 and 1. The
 * background step posts the order number through PayResultRequest. onPostExecute stores the
 * PayResult and then reports a cancel, opens PayResultActivity (mode 0), or opens
 * PayVerificationActivity (any other mode). After a non-null result it closes the dialog, sets
 * queryPending, and cancels and clears countDownTask.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.PayResult;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.PayResultRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class QueryPayResultTask extends BaseLoadTask<String>
{
    final PayHomeActivity activity;
    /**
     * 0 handles a finished payment; any other value leads to the verification screen.
     */
    final int mode;
    /**
     * Used only for the verification intent; the PayResult itself is stamped with
     * activity.orderNo.
     */
    final String orderNo;

    QueryPayResultTask(PayHomeActivity activity, int mode, String orderNo)
    {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.orderNo = orderNo;
    }

    /**
     * params[0] is the request's first argument and params[1] is the order number sent to the
     * server, independent of the constructor's orderNo.
     */
    protected Object requestPayResult(String... params)
    {
        ApiRequest request = new PayResultRequest();
        Map<String, String> args = new HashMap<String, String>();
        args.put("orderNo", params[1]);
        return request.request(params[0], args, activity);
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestPayResult(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        if (result != null)
        {
            activity.payResult = (PayResult) result;
            if (activity.payResult != null)
            {
                activity.payResult.setOrderNo(activity.orderNo);
                // This is a provisional amount taken from the screen; on the mode 0 success path
                // it is replaced by payHome's settle amount.
                activity.payResult.setPay_actual(activity.actualPay.getText().toString());
                // A null code is reported as a cancel in either mode, and no screen is opened.
                if (activity.payResult.getCode() == null)
                {
                    Toast.makeText(activity.getApplicationContext(), "取消支付", Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    if (mode == 0)
                    {
                        // In mode 0, code "2" is reported as a cancel; any other code opens the
                        // result screen.
                        if (TextUtils.equals("2", activity.payResult.getCode()))
                        {
                            Toast.makeText(activity.getApplicationContext(), "取消支付",
                                    Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            activity.payResult.setPay_actual(activity.payHome.getSettleAmt());
                            activity.startActivity(new Intent(activity, PayResultActivity.class)
                                    .putExtra("payResult", activity.payResult));
                        }
                    }
                    else
                    {
                        // The verification screen receives activity.cardInfo as the chosen card.
                        activity.selectedCard = activity.cardInfo;
                        activity.startActivity(new Intent(activity, PayVerificationActivity.class)
                                .putExtra("bankCardList", (Serializable) activity.bankCardList)
                                .putExtra("select_bankCardInfo", activity.selectedCard)
                                .putExtra("orderNo", orderNo)
                                .putExtra("hid", activity.hid)
                                .putExtra("produceType", activity.produceType)
                                .putExtra("isHasBankCardList", activity.hasBankCardList)
                                .putExtra("sendVerificationFlag", "1"));
                        activity.overridePendingTransition(R.anim.payverification_bottom_in,
                                R.anim.payverificatioin_bottom_out);
                    }
                }
                activity.loadingDialog.dismiss();
                // Cleanup runs in this order: dialog, then queryPending, then the countdown is
                // cancelled and nulled so the next query's onPreExecute starts a new one.
                activity.queryPending = true;
                if (activity.countDownTask != null)
                {
                    activity.countDownTask.cancel();
                    activity.countDownTask = null;
                }
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        // The dialog is shown through the handler rather than directly. Message 1 is sent only
        // when no countdown is running, so back-to-back queries share one countdown.
        activity.handler.sendEmptyMessage(0);
        if (activity.countDownTask == null)
        {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
