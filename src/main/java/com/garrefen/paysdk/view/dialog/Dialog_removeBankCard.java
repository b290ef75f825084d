/*
 * Asks the user to confirm removing a bank card. It uses the same one-button or two-button layout
 * switch as the warning dialog, at four fifths of the screen width. Only OK reaches the
 * IRemoveCardResult callback. Cancel and the single button just dismiss. The back key can still
 * cancel this dialog.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.interf.IRemoveCardResult;
import com.garrefen.paysdk.bank.ScreenUtil;

public class Dialog_removeBankCard extends Dialog implements View.OnClickListener {

	private TextView tv_ok, tv_cancle, tv_msg;
	private LinearLayout noSingle;
	private TextView tv_singleBtn;
	private Activity activity;
	private IRemoveCardResult result;

	public Dialog_removeBankCard(Activity activity, String msg,
			boolean isSingle, IRemoveCardResult result) {
		super(activity, R.style.selectTimeDialog);

		this.activity = activity;
		this.result = result;
		
		Window win = this.getWindow();
		activity.getWindowManager();
		WindowManager.LayoutParams p = win.getAttributes();
		// Four fifths of the width, e.g. 1080 px becomes 864 px.
		p.width = ScreenUtil.getScreenWidth(activity) * 4 / 5;
		win.setAttributes(p);
		// The content is set after the window width, but it must come before the findViewById
		// lookups below.
		this.setContentView(R.layout.dialog_removecard);

		tv_singleBtn = (TextView) this.findViewById(R.id.tv_singlebtn);
		tv_ok = (TextView) this.findViewById(R.id.tv_ok);
		tv_cancle = (TextView) this.findViewById(R.id.tv_cancle);
		tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		noSingle = (LinearLayout) this.findViewById(R.id.nosingle);

		tv_ok.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_singleBtn.setOnClickListener(this);
		// isSingle decides whether one button or the OK/cancel pair is visible; the hidden set
		// stays GONE.
		if (isSingle) {
			tv_singleBtn.setVisibility(View.VISIBLE);
			noSingle.setVisibility(View.GONE);
		} else {
			tv_singleBtn.setVisibility(View.GONE);
			noSingle.setVisibility(View.VISIBLE);
		}
		tv_msg.setText(msg);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			// The dialog is already dismissing when removeCard runs.
			dismiss();
			result.removeCard();
		} else if (v.getId() == R.id.tv_cancle) {
			dismiss();
		} else if (v.getId() == R.id.tv_singlebtn) {
			dismiss();
		}
	}

}
