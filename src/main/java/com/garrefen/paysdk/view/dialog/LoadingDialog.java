/*
 * Shows a dialog one third of the screen wide that the user cannot cancel, with a frame animation
 * that starts as soon as the dialog is built. The caller must dismiss it.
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

public class LoadingDialog extends Dialog {

	private ImageView loadingImage;

	public LoadingDialog(Activity activity) {
		super(activity, R.style.selectTimeDialog);
		this.setContentView(R.layout.dialog_loading);
		Window window = this.getWindow();
		WindowManager m = activity.getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = ScreenUtil.getScreenWidth(activity) / 3;
		window.setAttributes(p);
		this.setCancelable(false);
		loadingImage = (ImageView) findViewById(R.id.loadingimg);
		// The loading image's background in dialog_loading must be an AnimationDrawable, or this
		// cast throws ClassCastException.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage
				.getBackground();
		animationDrawable.start();
	}

}
