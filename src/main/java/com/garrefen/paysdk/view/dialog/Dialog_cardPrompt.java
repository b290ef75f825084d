/*
 * Prompt dialog that shows a title, a message and an image, sized to three quarters of the screen
 * width.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bank.ScreenUtil;

public class Dialog_cardPrompt extends Dialog {
	private TextView bankPrompt_title, bankPrompt_message;
	private ImageView bankPrompt_img;

	public Dialog_cardPrompt(Activity context, String title, String message, int img) {
		super(context, R.style.selectTimeDialog);
		// 设置自定义dialog的布局
		setContentView(R.layout.dialog_cardprompt);
		Window win = getWindow();
		context.getWindowManager();
		WindowManager.LayoutParams lp = win.getAttributes();
		// For example, a screen 1080 pixels wide gives a width of 810.
		lp.width = (ScreenUtil.getScreenWidth(context) * 3) / 4;
		win.setAttributes(lp);
		bankPrompt_title = (TextView) findViewById(R.id.bankprompt_title);
		bankPrompt_message = (TextView) findViewById(R.id.bankprompt_message);
		bankPrompt_img = (ImageView) findViewById(R.id.bankPrompt_img);
		bankPrompt_title.setText(title);
		bankPrompt_message.setText(message);
		// img goes to setImageResource, so it must be a drawable resource id, such as the ones
		// BankManager.getBankICON returns.
		bankPrompt_img.setImageResource(img);
	}
}
