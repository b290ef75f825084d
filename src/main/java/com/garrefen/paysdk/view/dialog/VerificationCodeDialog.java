/*
 * Builds a verification-code dialog with the selectTimeDialog style and its own layout, then pins
 * its window near the top of the screen.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.DensityUtil;
import com.garrefen.paysdk.bank.ScreenUtil;

public class VerificationCodeDialog extends Dialog {
	
	private Activity activity;

	public VerificationCodeDialog(final Activity activity) {
		super(activity, R.style.selectTimeDialog);
		setContentView(R.layout.dialog_payverificationcode);

		// The window attributes are edited and then written back with setAttributes; with top
		// gravity, lp.y is an offset measured down from the top edge.
		Window window = this.getWindow();
		window.setGravity(Gravity.TOP);
		WindowManager windowManager = activity.getWindowManager();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Five sixths of the screen width, 60dp below the top edge
		lp.width = ScreenUtil.getScreenWidth(activity) * 5 / 6;
		lp.y =DensityUtil.dip2px(activity, 60.0F);
		window.setAttributes(lp);
	}
}
