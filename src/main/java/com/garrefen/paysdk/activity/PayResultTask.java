/*
 * Queries a payment's result for PayVerificationActivity and, once a reply arrives, shows
 * PayResultActivity and closes the verification screen. Before the reply is passed on, it is
 * completed with the amount paid, the order number given to the constructor and the selected
 * card's channel. A non-null reply also cancels and clears the activity's PayQueryTimer. A null
 * reply changes nothing, and onPreExecute shows no dialog.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;

import com.garrefen.paysdk.bean.PayResult;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.PayResultRequest;

import java.util.HashMap;
import java.util.Map;

class PayResultTask extends BaseLoadTask<String> {

	final PayVerificationActivity activity;
	/**
	 * This order number is stamped into the result; the request itself sends params[1].
	 */
	final String orderNo;

	PayResultTask(PayVerificationActivity activity, String orderNo) {
		super(activity);
		this.activity = activity;
		this.orderNo = orderNo;
	}

	@Override
	protected Object doInBackground(String... params) {
		return requestPayResult(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			// 终止计时器
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer = null;
			}

			activity.payResult = (PayResult) result;
			// 把实际支付金额数据给对象
			activity.payResult.setPay_actual(activity.payAmount);
			activity.payResult.setOrderNo(orderNo);
            // selectedCard must be set here, or this line throws NullPointerException.
            activity.payResult.setPayChannel(activity.selectedCard.getBindChannel());
			activity.startActivity((new Intent(activity,
					PayResultActivity.class)).putExtra("payResult",
					activity.payResult));
			activity.loadingDialog.dismiss();
			// Finishing after startActivity removes the verification screen from the back stack
			// behind the result screen.
			activity.finish();
		}
	}

	@Override
	protected void onPreExecute() {

	}

	protected Object requestPayResult(String... params) {

		ApiRequest mApiRequest = new PayResultRequest();
		Map<String, String> requestParamMap = new HashMap<String, String>();
		requestParamMap.put("orderNo", params[1]);
		return mApiRequest.request(params[0], requestParamMap, activity);
	}

}
