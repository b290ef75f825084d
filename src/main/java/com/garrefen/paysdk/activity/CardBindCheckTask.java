/*
 * Checks a card number with the server in the background. If the returned card's state is "1", it
 * makes that card the selected card and opens the payment verification screen with the card list,
 * order, amount and product data. The loading dialog is created on the activity if missing and
 * shown before the call, then dismissed when the result arrives. Results are written into the
 * activity's fields, and the verification intent reads them from there.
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

/**
 * 银行卡验证的异步类
 *
 */
class CardBindCheckTask extends BaseLoadTask<String> {

    final PayHomeActivity_bak activity;

    CardBindCheckTask(PayHomeActivity_bak activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 请求银行卡验证
     *
     * @param params 网址、卡号、支付方式、订单编号
     * @return 银行卡信息
     */
    protected Object requestCardBindCheck(String... params) {
        ApiRequest request = new CardBindCheckRequest();
        Map<String, String> param = new HashMap<String, String>();
        // The expected order is URL, card number, pay channel, order number; params[0] is the
        // request URL and is not sent as a form field.
        param.put("cardNo", params[1]);
        param.put("payChannel", params[2]);
        param.put("orderNo", params[3]);

        return request.request(params[0], param, activity);
    }

    @Override
    protected Object doInBackground(String... params) {
        return requestCardBindCheck((String[]) params);
    }

    @Override
    protected void onPostExecute(Object ret) {
        super.onPostExecute(ret);
        if (ret != null) {
            activity.newCard = (CardBindInfo) ret;
            // TextUtils.equals accepts a null card state, which just fails the check, so the user
            // stays on this screen.
            if (TextUtils.equals(activity.newCard.getCardState(), "1")) {
                // hasBankCardList is cleared before the intent is built because it is sent as the
                // isHasBankCardList extra.
                activity.hasBankCardList = false;
                activity.selectedCard = activity.newCard;
                activity.startActivity(new Intent(activity, PayVerificationActivity.class)
                        .putExtra("bankCardList", (Serializable) activity.bankCardList)
                        .putExtra("select_bankCardInfo", activity.selectedCard)
                        .putExtra("orderNo", activity.orderNo)
                        .putExtra("pay_totalMoney",
                                activity.actualMoneyView.getText().toString())
                        .putExtra("hid", activity.hotelId)
                        .putExtra("produceType", activity.produceType)
                        .putExtra("isHasBankCardList", activity.hasBankCardList)
                        .putExtra("sendVerificationFlag", "1"));
                activity.overridePendingTransition(R.anim.payverification_bottom_in,
                        R.anim.payverificatioin_bottom_out);
            }
            // Runs on both branches; a null result is closed in the else below.
            activity.loadingDialog.dismiss();

        } else {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.show();
    }
}
