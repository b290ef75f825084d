/*
 * Submits the SMS code, together with the data from the send-code step, to pay an order, then
 * starts result polling. The request takes the code, the order, and the package id, submit time,
 * binding card id and request serial from activity.verification, plus the selected card's channel,
 * hid and produceType. A null reply clears the typed code and the PIN digit views so the user can
 * enter it again. A PayResult reply is completed with the amount and order, then a PayQueryTimer
 * is started and queryPayResult is called.
 */
package com.garrefen.paysdk.activity;

import android.widget.TextView;

import com.garrefen.paysdk.bean.PayResult;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.PaymentRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class PaymentTask extends BaseLoadTask<String> {
	final PayVerificationActivity activity;

	PaymentTask(PayVerificationActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		return requestPayment(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result == null) {
			activity.inputCode = "";
			for (TextView pinDigitView : activity.pinDigitViews) {
				pinDigitView.setText("");
			}
			activity.loadingDialog.dismiss();
		} else {
			activity.payResult = (PayResult) result;
			// 把实际支付金额数据给对象
			activity.payResult.setPay_actual(activity.payAmount);
			activity.payResult.setOrderNo(activity.orderNo);
			// The timer clears needsQuery after twenty seconds; PayResultTask cancels it and sets
			// it to null when a result arrives.
			activity.timer = new PayQueryTimer(activity);
			activity.timer.start();
			// The loading dialog is left showing here; PayResultTask dismisses it when a non-null
			// result arrives.
			activity.queryPayResult(activity.orderNo);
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

	protected Object requestPayment(String... params) {
		ApiRequest mApiRequest = new PaymentRequest();
		Map<String, String> requestParamMap = new HashMap<String, String>();
		requestParamMap.put("smsCode", activity.inputCode);
		requestParamMap.put("orderNo", activity.orderNo);
		// activity.verification must already be set, which SendSmsCodeTask does after a successful
		// send; otherwise this throws NullPointerException.
		requestParamMap.put("packageId", activity.verification.getPackageId());
		requestParamMap.put("submitTime",
				activity.verification.getSubmitTime());
		requestParamMap.put("bindingCardId",
				activity.verification.getBingdingCardId());
		requestParamMap.put("request_sno",
				activity.verification.getRequest_sno());

		requestParamMap.put("payChannel",
				activity.selectedCard.getBindChannel());
		requestParamMap.put("hid", activity.hid);
		requestParamMap.put("produceType", activity.produceType);
		// Only params[0] is taken from the task arguments.
		return mApiRequest.request(params[0], requestParamMap, activity);
	}
}
