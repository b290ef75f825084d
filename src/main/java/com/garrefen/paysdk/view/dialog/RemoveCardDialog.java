/*
 * Asks the user to confirm removing a card in a dialog four fifths of the screen wide, built from
 * dialog_removecard. issingle chooses between a single button and an OK/cancel pair. Only OK
 * notifies the DismissListener; cancel and the single button just close the dialog.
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
import com.garrefen.paysdk.listener.DismissListener;
import com.garrefen.paysdk.bank.ScreenUtil;

public class RemoveCardDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView okButton;
	private TextView cancelButton;
	private TextView singleButton;
	private TextView messageView;
	private LinearLayout singleLayout;
	private Activity activity;
	/**
	 * Must be non-null whenever the OK button can be pressed, that is, when issingle is false.
	 */
	private DismissListener callback;

	public RemoveCardDialog(Activity activity1, String message,
			boolean issingle, DismissListener callback1) {
		super(activity1, R.style.selectTimeDialog);
		this.activity = activity1;
		this.callback = callback1;
		Window window = this.getWindow();
		WindowManager m = activity1.getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = ScreenUtil.getScreenWidth(activity1) * 4 / 5;
		window.setAttributes(p);
		this.setContentView(R.layout.dialog_removecard);
		singleButton = (TextView) findViewById(R.id.tv_singlebtn);
		okButton = (TextView) findViewById(R.id.tv_ok);
		cancelButton = (TextView) findViewById(R.id.tv_cancle);
		messageView = (TextView) findViewById(R.id.tv_msg);
		singleLayout = (LinearLayout) findViewById(R.id.nosingle);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		singleButton.setOnClickListener(this);
		if (issingle) {
			singleButton.setVisibility(View.VISIBLE);
			singleLayout.setVisibility(View.GONE);
		} else {
			singleButton.setVisibility(View.GONE);
			singleLayout.setVisibility(View.VISIBLE);
		}
		messageView.setText(message);
	}

	@Override
	public void onClick(View view) {
		// dismiss runs before onDismiss, so the listener is called after the dialog has begun
		// closing.
		if (view.getId() == R.id.tv_ok) {
			dismiss();
			callback.onDismiss();
		} else if (view.getId() == R.id.tv_cancle) {// 取消
			dismiss();
		} else if (view.getId() == R.id.tv_singlebtn) {// 单个按钮
			dismiss();
		}
	}

}
