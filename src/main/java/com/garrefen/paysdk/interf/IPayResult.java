/*
 * Callbacks for handling an order's payment result, and for filling a result-screen ImageView.
 */
package com.garrefen.paysdk.interf;

import android.app.Activity;
import android.widget.ImageView;

public interface IPayResult {
	public void payResult(Activity activity,String orderNo);

	public void payResultAD(Activity activity,ImageView ad_paySuccess_image);
}
