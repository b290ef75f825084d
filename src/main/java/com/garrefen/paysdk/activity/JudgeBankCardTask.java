/*
 * Checks a typed card number with the server before the card details form is shown. doInBackground
 * keeps params[2] as the checked number and sends it with the order number in params[1]. On a
 * JudgeBankCardInfo reply, onPostExecute derives the card type and opens
 * PayAddBankCardContentActivity with it, the reply and the activity's order number, hid and
 * produceType.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.garrefen.paysdk.bean.JudgeBankCardInfo;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.JudgeBankCardRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class JudgeBankCardTask extends BaseLoadTask<String> {
	final PayAddBankCardActivity activity;
	/**
	 * Written in doInBackground and read in onPostExecute after the background step has returned,
	 * so it holds the number that was actually checked.
	 */
	private String checkedCardNo;

	JudgeBankCardTask(PayAddBankCardActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		checkedCardNo = params[2];
		return requestJudgeCard(params);
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		if (result == null) {
			activity.loadingDialog.dismiss();
		} else {
			activity.judgeInfo = (JudgeBankCardInfo) result;
            // An isCredit of "0" gives card type "0"; any other value, null included, gives "1".
            // The type is kept in pendingCardNo and passed on as the cardType extra.
            activity.pendingCardNo = TextUtils.equals("0",
                    activity.judgeInfo.getIsCredit()) ? "0" : "1";
			// The card number is the one sent with the request (params[2]), not text typed
			// after the request.
			activity.startActivity((new Intent(activity,
					PayAddBankCardContentActivity.class))
					.putExtra("cardNo",
							checkedCardNo)
					.putExtra("cardType", activity.pendingCardNo)
					.putExtra("orderNo", activity.orderNo)
					.putExtra("cardinfobean", activity.judgeInfo)
					.putExtra("hid", activity.hid)
					.putExtra("produceType", activity.produceType));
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

	protected Object requestJudgeCard(String... params) {
		ApiRequest mApiRequest = new JudgeBankCardRequest();
		Map<String, String> requestParamMap = new HashMap<String, String>();
		requestParamMap.put("orderNo", params[1]);
		// params[2] is the card number as given to the task; no spaces are stripped here.
		requestParamMap.put("cardNo", params[2]);
		return mApiRequest.request(params[0], requestParamMap, activity);
	}
}
