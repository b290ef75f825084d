/*
 * Shows a non-cancelable message dialog, four fifths of the screen wide, with either one button or
 * an OK/cancel pair. OK opens PayHomeActivity with a payType extra of 4 and leaves the dialog
 * showing. Cancel only dismisses. The single button dismisses and then passes the stored orderNo
 * to the IDialog_new callback. closeAllActivity is separate from the dialog flow and finishes
 * every activity held in BaseActivity.activities.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.activity.BaseActivity;
import com.garrefen.paysdk.activity.PayHomeActivity;
import com.garrefen.paysdk.interf.IDialog_new;
import com.garrefen.paysdk.interf.IPayResult;
import com.garrefen.paysdk.bank.ScreenUtil;

public class Dialog_errorWarning_new extends Dialog implements View.OnClickListener {

	private TextView tv_ok, tv_cancle, tv_msg;
	private LinearLayout noSingle;
	private TextView tv_singleBtn;
	private String orderNo;
	private BaseActivity activity;
	private IDialog_new iDialog_new;
	private static IPayResult iPayResult;

	public Dialog_errorWarning_new(BaseActivity activity, String msg,
			boolean isSingle, String orderNo, IDialog_new iDialog) {
		super(activity, R.style.selectTimeDialog);

		this.activity = activity;
		this.iDialog_new = iDialog;
		this.orderNo = orderNo;

		Window win = this.getWindow();
		activity.getWindowManager();
		WindowManager.LayoutParams p = win.getAttributes();
		// The multiply runs before the divide, so the fraction is not truncated to zero: a 1080 px
		// screen gives 1080*4/5 = 864 px.
		p.width = ScreenUtil.getScreenWidth(activity) * 4 / 5;
		win.setAttributes(p);
		this.setContentView(R.layout.dialog_errorwarning);

		tv_singleBtn = (TextView) this.findViewById(R.id.tv_singlebtn);
		tv_ok = (TextView) this.findViewById(R.id.tv_ok);
		tv_cancle = (TextView) this.findViewById(R.id.tv_cancle);
		tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		noSingle = (LinearLayout) this.findViewById(R.id.nosingle);

		tv_ok.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_singleBtn.setOnClickListener(this);
		// The unused button set is set to GONE, so it cannot be tapped even though it keeps its
		// listener.
		if (isSingle) {
			tv_singleBtn.setVisibility(View.VISIBLE);
			noSingle.setVisibility(View.GONE);
		} else {
			tv_singleBtn.setVisibility(View.GONE);
			noSingle.setVisibility(View.VISIBLE);
		}
		tv_msg.setText(msg);
		// Back presses and outside touches do nothing, so the dialog closes only through one of
		// its buttons.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// Only this branch does not dismiss, so the dialog remains under the activity that is
		// started.
		if (v.getId() == R.id.tv_ok) {
			activity.startActivity(new Intent(activity, PayHomeActivity.class)
					.putExtra("payType", 4));
		} else if (v.getId() == R.id.tv_cancle) {
			dismiss();
		} else if (v.getId() == R.id.tv_singlebtn) {
			// The dialog is dismissed before the callback receives orderNo.
			dismiss();
			iDialog_new.singleBtnClick(orderNo);
		}
	}

	public void closeAllActivity() {
		// The loop variable shadows the activity field, so every activity in the shared static
		// list is finished, not only the owner.
		for (Activity activity : BaseActivity.activities) {
			activity.finish();
		}
	}
}
