/*
 * Submits the card-binding form of PayAddBankCardContentActivity and routes the user on by the
 * reply. doInBackground builds the request map from the activity's fields and inputs. On a
 * CardBindInfo reply, onPostExecute fills in the channel, card number and phone from the screen.
 * It then starts AuthorizationActivity when the reply carries a URL, or PayHomeActivity with
 * payType 1 when it does not. Channel "2" with card state "1" goes straight to PayHomeActivity.
 * The shared loading dialog is shown before the request and dismissed on both outcomes.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.listener.ApiRequest;
import com.garrefen.paysdk.request.CardBindRequest;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class CardBindTask extends BaseLoadTask<String> {
	final PayAddBankCardContentActivity activity;

	CardBindTask(PayAddBankCardContentActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		return requestCardBind(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			activity.cardBindInfo = (CardBindInfo) result;
			activity.cardBindInfo.setBindChannel(activity.judgeCardInfo
					.getPayChannel());
            activity.cardBindInfo
                    .setCardNo(activity.judgeCardInfo.getCardNo());
            // The stored phone is trimmed but keeps inner spaces, unlike the value sent in the
            // request, which has all spaces removed.
            activity.cardBindInfo.setPhone(activity.phoneInput.getText()
                    .toString().trim());
			// Both fields are casts of the same result object, so the setters above are also
			// visible through cardBindInfoParent.
			activity.cardBindInfoParent = (CardBindInfo) result;
            // Unless the channel is "2" and the card state is "1", the reply's URL decides the
            // next screen. For example, channel "1" with a URL opens AuthorizationActivity, while
            // channel "2" with state "1" ignores any URL.
            if (!TextUtils.equals("2", activity.judgeCardInfo.getPayChannel())
                    || !TextUtils.equals("1",
                    activity.judgeCardInfo.getCardState())) {
                if (activity.cardBindInfoParent.getUrl() == null) {
                    activity.startActivity((new Intent(activity,
                            PayHomeActivity.class)).putExtra("payType", 1)
                            .putExtra("cardBindInfo", activity.cardBindInfo));
                } else {
                    activity.startActivity((new Intent(activity,
                            AuthorizationActivity.class)).putExtra("url",
                            activity.cardBindInfo.getUrl())
                            .putExtra("cardBindInfo", activity.cardBindInfo));
                }
            } else {
                activity.startActivity((new Intent(activity,
                        PayHomeActivity.class)).putExtra("payType", 1)
                        .putExtra("cardBindInfo", activity.cardBindInfo));
            }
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

	protected Object requestCardBind(String... params) {
		ApiRequest mApiRequest = new CardBindRequest();
		Map<String, String> requestParamMap = new HashMap<String, String>();
		requestParamMap.put("orderNo", activity.orderNo);
		requestParamMap
				.put("cardNo", activity.cardNo.replace(" ", ""));
		requestParamMap.put("cardType", activity.cardType);
		requestParamMap
				.put("payChannel", activity.judgeCardInfo.getPayChannel());
		requestParamMap.put("phone", activity.phoneInput.getText().toString()
				.trim().replace(" ", ""));
		// credit card: cvv2 and expiry date are sent as well
		if (TextUtils.equals("0", activity.cardType)) {
			requestParamMap.put("cvv2", activity.cvv2Input.getText()
					.toString().trim());
			// Slashes are stripped from the expiry field, so only its digits are sent.
			requestParamMap.put("validDate", activity.effectiveInput.getText()
					.toString().trim().replace("/", ""));
		}
		requestParamMap.put("authState", activity.judgeCardInfo.getAuthState());
		requestParamMap.put("cardState", activity.judgeCardInfo.getCardState());
		requestParamMap.put("hid", activity.hid);
		requestParamMap.put("produceType", activity.produceType);
		// Only params[0] is taken from the task arguments; every other value is read from the
		// activity when the request is built.
		return mApiRequest.request(params[0], requestParamMap, activity);
	}
}
