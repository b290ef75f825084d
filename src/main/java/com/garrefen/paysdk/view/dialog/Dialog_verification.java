/*
 * Shows the verification-code layout in a dialog anchored to the top of the screen, five sixths of
 * the screen wide and pushed 60 dp down from the top edge.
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

public class Dialog_verification extends Dialog {
	private Activity activity;

	@SuppressWarnings("deprecation")
	public Dialog_verification(Activity activity) {
		super(activity, R.style.selectTimeDialog);
		this.setContentView(R.layout.dialog_payverificationcode);
		Window win = this.getWindow();
		// Top gravity makes p.y below an offset measured downward from the top edge.
		win.setGravity(Gravity.TOP);
		activity.getWindowManager();
		WindowManager.LayoutParams p = win.getAttributes();
		// 1080 px becomes 900 px.
		p.width = ScreenUtil.getScreenWidth(activity) * 5 / 6;
		// The 60 dp offset is converted for this activity before it is stored in p.y.
		p.y = DensityUtil.dip2px(activity, 60.0F);
		win.setAttributes(p);
	}
}
