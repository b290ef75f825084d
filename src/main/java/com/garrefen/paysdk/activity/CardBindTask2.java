/*
 * Binds the card held in the activity's newCard to the current order in the background. It then
 * opens the payment verification screen with the card the server returns. Unlike the check task,
 * it uses params only for the URL and reads the order number, channel and card number from the
 * activity. newCard must therefore be set before execute is called.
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

/**
 * 绑定银行卡的异步类
 *
 */
class CardBindTask2 extends BaseLoadTask<String> {

    final PayHomeActivity_bak activity;

    CardBindTask2(PayHomeActivity_bak activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 请求绑定银行卡
     *
     * @param params 网址
     */
    protected Object requestCardBind(String... params) {
        ApiRequest request = new BindCardRequest();
        Map<String, String> param = new HashMap<String, String>();
        param.put("orderNo", activity.orderNo);
        // The payChannel field comes from getBindChannel; the check task fills the same key from
        // its own params.
        param.put("payChannel", activity.newCard.getBindChannel());
        param.put("cardNo", activity.newCard.getCardNo());
        return request.request(params[0], param, activity);
    }

    @Override
    protected Object doInBackground(String... params) {
        return requestCardBind((String[]) params);
    }

    @Override
    protected void onPostExecute(Object ret) {
        super.onPostExecute(ret);
        if (ret != null) {
            // The server's bound card replaces selectedCard, and hasBankCardList is set false
            // before being sent as an extra.
            activity.selectedCard = (CardBindInfo) ret;
            activity.hasBankCardList = false;
            // The amount extra is read from actualMoneyView's text when the response arrives, so
            // it carries whatever the screen shows at that moment.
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
            // Dismissed on either result.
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
