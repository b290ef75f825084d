/*
 * Shows a non-cancelable loading dialog, a third of the screen wide, whose image background frame
 * animation starts as soon as the dialog is built.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.ScreenUtil;

public class Dialog_loading extends Dialog {

	private ImageView loadingImg;

	@SuppressWarnings("deprecation")
	public Dialog_loading(Activity activity) {
		super(activity, R.style.selectTimeDialog);
		this.setContentView(R.layout.dialog_loading);
		Window win = this.getWindow();
		activity.getWindowManager();
		WindowManager.LayoutParams p = win.getAttributes();
		// On a 1080 px screen this gives 360 px.
		p.width = ScreenUtil.getScreenWidth(activity) / 3;
		win.setAttributes(p);

		this.setCancelable(false);

		loadingImg = (ImageView) this.findViewById(R.id.loadingimg);
		// The cast needs the loadingimg background to be an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		AnimationDrawable aDrawable = (AnimationDrawable) loadingImg
				.getBackground();
		// The animation starts in the constructor, so it runs from creation rather than from
		// show().
		aDrawable.start();
	}

}
