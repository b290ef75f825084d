/*
 * Binds the card held in the activity's bindCard to the current order, and on success opens the
 * verification screen with that card. onPreExecute creates the shared loading dialog if needed and
 * shows it. doInBackground posts the order number, bind channel and card number through
 * BindCardRequest. onPostExecute stores the returned CardBindInfo in selectedCard and starts
 * PayVerificationActivity. The dialog is dismissed on both the success path and the null path.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.BindCardRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class BindCardTask extends BaseLoadTask<String>
{
    final PayHomeActivity activity;

    BindCardTask(PayHomeActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    /**
     * params[0] becomes the request's first argument, and every other value is read from the
     * activity, so bindCard must be set before the task runs.
     */
    protected Object requestBindCard(String... params)
    {
        ApiRequest request = new BindCardRequest();
        Map<String, String> args = new HashMap<String, String>();
        args.put("orderNo", activity.orderNo);
        args.put("payChannel", activity.bindCard.getBindChannel());
        args.put("cardNo", activity.bindCard.getCardNo());
        return request.request(params[0], args, activity);
    }

    @Override
    protected Object doInBackground(String... params)
    {
        return requestBindCard(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        if (result != null)
        {
            activity.selectedCard = (CardBindInfo) result;
            // This is cleared before the Intent is built, so this path always sends
            // isHasBankCardList as false.
            activity.hasBankCardList = false;
            // pay_totalMoney is the text shown in actualPay at this moment, which LoadPayHomeTask
            // fills from the settle amount.
            activity.startActivity(new Intent(activity, PayVerificationActivity.class).putExtra(
                    "bankCardList", (Serializable) activity.bankCardList).putExtra(
                    "select_bankCardInfo", activity.selectedCard).putExtra(
                    "orderNo", activity.orderNo).putExtra("pay_totalMoney",
                    activity.actualPay.getText().toString()).putExtra("hid", activity.hid).putExtra(
                    "produceType", activity.produceType).putExtra("isHasBankCardList",
                    activity.hasBankCardList).putExtra("sendVerificationFlag", "1"));
            activity.overridePendingTransition(R.anim.payverification_bottom_in,
                    R.anim.payverificatioin_bottom_out);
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
