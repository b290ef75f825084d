/*
 * Shows a title, message and icon in a dialog three quarters of the screen wide. Everything is set
 * once in the constructor, and no buttons are wired, so the dialog keeps Dialog's default
 * cancelable behaviour.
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

public class PromptDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private ImageView iconView;

	public PromptDialog(Activity activity, String title, String content,int iconId) {
		super(activity, R.style.selectTimeDialog);
		this.setContentView(R.layout.dialog_cardprompt);
		Window window = this.getWindow();
		WindowManager m = activity.getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = ScreenUtil.getScreenWidth(activity) * 3 / 4;
		window.setAttributes(p);
		titleView=(TextView) findViewById(R.id.bankprompt_title);
		messageView=(TextView) findViewById(R.id.bankprompt_message);
		iconView=(ImageView) findViewById(R.id.bankPrompt_img);
		
		titleView.setText(title);
		messageView.setText(content);
		// iconId must be a drawable resource id; setImageResource loads the image from it.
		iconView.setImageResource(iconId);
	}


	
}
