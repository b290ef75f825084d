/*
 * Asks the server to send the SMS payment code for the selected card and order. On a
 * PayVerifacation reply, it sets codeRequested and keeps the reply as activity.verification for
 * PaymentTask. It also disables and greys the send button and starts a ResendCodeTimer. A null
 * reply only sets codeRequested to false. The loading dialog is shown before the request and
 * dismissed on success.
 */
package com.garrefen.paysdk.activity;

import android.graphics.Color;

import com.garrefen.paysdk.bean.PayVerifacation;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.SendSmsRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class SendSmsCodeTask extends BaseLoadTask<String> {
    final PayVerificationActivity activity;

    SendSmsCodeTask(PayVerificationActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(String... params) {
        return requestSmsCode(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result == null) {
            activity.codeRequested = false;
        } else {
            activity.codeRequested = true;
            activity.verification = (PayVerifacation) result;
            // The button stays disabled until ResendCodeTimer.onFinish re-enables it ninety
            // seconds later.
            activity.getCodeButton.setEnabled(false);
            activity.getCodeButton.setTextColor(Color.parseColor("#999999"));
            activity.pollTask = new ResendCodeTimer(activity);
            activity.pollTask.start();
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

    protected Object requestSmsCode(String... params) {
        ApiRequest mApiRequest = new SendSmsRequest();
        Map<String, String> requestParamMap = new HashMap<String, String>();

        requestParamMap.put("orderNo", activity.orderNo);
        // selectedCard must be set before the task runs; its binding id and channel identify the
        // card the code is for.
        requestParamMap.put("bindingCardId",
                activity.selectedCard.getBindingCardId());
        requestParamMap.put("payChannel",
                activity.selectedCard.getBindChannel());
        requestParamMap.put("hid", activity.hid);
        requestParamMap.put("produceType", activity.produceType);

        // Only params[0] is taken from the task arguments; the rest comes from the activity.
        return mApiRequest.request(params[0], requestParamMap, activity);
    }

}
