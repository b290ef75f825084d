/*
 * Queries the payment result for an order in the background and routes the user by the result code
 * and the task's type. A null code, or code "2" when type is 0, is shown as a cancelled payment.
 * Other type 0 results open the result screen. Any other type opens the payment verification
 * screen with the pending card. After a non-null result is handled, the loading dialog is
 * dismissed, polling is marked stopped and the poll timer is cancelled.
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

/**
 * 获取支付结果的异步类
 *
 */
class PayResultTask2 extends BaseLoadTask<String> {

    final PayHomeActivity_bak activity;

    final int type;

    /**
     * This order number is used only for the verification intent; the result object takes
     * activity.orderNo instead.
     */
    final String orderNo;

    /**
     * 获取支付结果
     *
     * @param type 0表示直接展示支付结果，其他值表示进入支付验证页面
     */
    PayResultTask2(PayHomeActivity_bak activity, int type, String orderNo) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.orderNo = orderNo;
    }

    /**
     * 请求支付结果接口
     *
     * @param params 网址、订单编号
     * @return 支付结果
     */
    protected Object requestPayResult(String... params) {
        ApiRequest request = new PayResultRequest();
        Map<String, String> param = new HashMap<String, String>();
        // params[0] is the URL and params[1] the order number sent as the form field.
        param.put("orderNo", params[1]);
        return request.request(params[0], param, activity);
    }

    @Override
    protected Object doInBackground(String... params) {
        return requestPayResult((String[]) params);
    }

    @Override
    protected void onPostExecute(Object ret) {
        super.onPostExecute(ret);
        if (ret != null) {
            activity.payResult = (PayResult) ret;
            if (activity.payResult != null) {
                activity.payResult.setOrderNo(activity.orderNo);
                // pay_actual is first taken from the displayed amount, but the type 0 success path
                // overwrites it with payHome's settle amount.
                activity.payResult.setPay_actual(activity.actualMoneyView.getText().toString());
                if (activity.payResult.getCode() == null) {
                    Toast.makeText(activity.getApplicationContext(), "取消支付",
                            Toast.LENGTH_SHORT).show();
                } else if (type == 0) {
                    if (TextUtils.equals("2", activity.payResult.getCode())) {
                        Toast.makeText(activity.getApplicationContext(), "取消支付",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        activity.payResult.setPay_actual(activity.payHome
                                .getSettleAmt());
                        activity.startActivity(new Intent(activity,
                                PayResultActivity.class)
                                .putExtra("payResult", activity.payResult));
                    }
                } else {
                    // pendingCard is promoted to selectedCard before navigation; unlike the bind
                    // tasks, no amount extra is passed here.
                    activity.selectedCard = activity.pendingCard;
                    activity.startActivity(new Intent(activity,
                            PayVerificationActivity.class)
                            .putExtra("bankCardList",
                                    (Serializable) activity.bankCardList)
                            .putExtra("select_bankCardInfo", activity.selectedCard)
                            .putExtra("orderNo", orderNo)
                            .putExtra("hid", activity.hotelId)
                            .putExtra("produceType", activity.produceType)
                            .putExtra("isHasBankCardList",
                                    activity.hasBankCardList)
                            .putExtra("sendVerificationFlag", "1"));
                    activity.overridePendingTransition(R.anim.payverification_bottom_in,
                            R.anim.payverificatioin_bottom_out);
                }
                activity.loadingDialog.dismiss();
                // 停止轮询
                activity.pollingOrder = true;
                // Cleared after cancel so the next query starts a new polling timer.
                if (activity.pollTask != null) {
                    activity.pollTask.cancel();
                    activity.pollTask = null;
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        // Message 0 is sent on every query. Message 1 is sent only while pollTask is null, and
        // both this task and PollCountDownTimer reset it to null when polling ends.
        activity.messageHandler.sendEmptyMessage(0);
        if (activity.pollTask == null) {
            activity.messageHandler.sendEmptyMessage(1);
        }
    }
}
