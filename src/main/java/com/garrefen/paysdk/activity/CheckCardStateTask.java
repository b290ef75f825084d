/*
 * Checks the bind state of a card, and when the server reports state "1" it skips straight to
 * payment verification with that card. The arguments arrive by position and go to
 * CardBindCheckRequest in the background. The returned CardBindInfo is always kept in the
 * activity's bindCard, where BindCardTask later reads its channel and card number. The loading
 * dialog created in onPreExecute is dismissed on every path through onPostExecute.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.CardBindCheckRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class CheckCardStateTask extends BaseLoadTask<String>
{
    final PayHomeActivity activity;

    CheckCardStateTask(PayHomeActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    /**
     * Expects at least four strings: [0] is the request's first argument, followed by card number,
     * pay channel and order number. Fewer throws ArrayIndexOutOfBoundsException before any request
     * is made.
     */
    protected Object requestCardState(String... args)
    {
        ApiRequest request = new CardBindCheckRequest();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardNo", args[1]);
        params.put("payChannel", args[2]);
        params.put("orderNo", args[3]);
        return request.request(args[0], params, activity);
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestCardState(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        if (result != null)
        {
            // Stored whatever the state is, so BindCardTask can read this card's channel and
            // number afterwards.
            activity.bindCard = (CardBindInfo) result;
            // TextUtils.equals is null-safe, so a missing state counts as not matching "1": no
            // screen opens and only the dialog is closed.
            if (TextUtils.equals(activity.bindCard.getCardState(), "1"))
            {
                activity.hasBankCardList = false;
                // After this, selectedCard and bindCard refer to the same object.
                activity.selectedCard = activity.bindCard;
                activity.startActivity(new Intent(activity, PayVerificationActivity.class).putExtra(
                        "bankCardList", (Serializable) activity.bankCardList).putExtra(
                        "select_bankCardInfo", activity.selectedCard).putExtra(
                        "orderNo", activity.orderNo).putExtra("pay_totalMoney",
                        activity.actualPay.getText().toString()).putExtra("hid", activity.hid)
                        .putExtra("produceType", activity.produceType).putExtra(
                                "isHasBankCardList", activity.hasBankCardList).putExtra(
                                "sendVerificationFlag", "1"));
                activity.overridePendingTransition(R.anim.payverification_bottom_in,
                        R.anim.payverificatioin_bottom_out);
            }
            activity.loadingDialog.dismiss();
        }
        else
        {
            activity.loadingDialog.dismiss();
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
        activity.loadingDialog.show();
    }
}
