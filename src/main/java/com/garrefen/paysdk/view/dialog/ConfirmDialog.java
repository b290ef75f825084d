/*
 * Shows a message in a dialog four fifths of the screen wide that the back key cannot close.
 * issingle picks either a single button or an OK/cancel pair from the shared dialog_errorwarning
 * layout. The single button dismisses the dialog and hands the pendingData string from
 * construction to ConfirmCallback.onConfirm. Cancel only dismisses. OK starts PayHomeActivity with
 * payType 4 and does not dismiss. finishAllActivities calls finish on each activity in the host
 * BaseActivity's activities collection.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.activity.BaseActivity;
import com.garrefen.paysdk.activity.PayHomeActivity;
import com.garrefen.paysdk.bank.ScreenUtil;

public class ConfirmDialog extends Dialog implements OnClickListener {

	private TextView okButton;
	private TextView cancelButton;
	private TextView singleButton;
	private TextView messageView;
	private LinearLayout singleLayout;
	private BaseActivity baseActivity;
	private com.garrefen.paysdk.listener.ConfirmCallback callback;
	/**
	 * Passed back unchanged to callback.onConfirm when the single button is pressed.
	 */
	private String pendingData;
	private static com.garrefen.paysdk.listener.PayResultData resultCallback;

	public ConfirmDialog(BaseActivity activity1, String message,
			boolean issingle, String pendingData,
			com.garrefen.paysdk.listener.ConfirmCallback callback1) {
		super(activity1, R.style.selectTimeDialog);
		this.baseActivity = activity1;
		this.callback = callback1;
		this.pendingData = pendingData;
		Window window = this.getWindow();
		WindowManager m = activity1.getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
		// A 1080 px screen gives 1080 * 4 / 5 = 864 px.
		p.width = ScreenUtil.getScreenWidth(activity1) * 4 / 5;
		window.setAttributes(p);
		this.setContentView(R.layout.dialog_errorwarning);
		singleButton = (TextView) findViewById(R.id.tv_singlebtn);
		okButton = (TextView) findViewById(R.id.tv_ok);
		cancelButton = (TextView) findViewById(R.id.tv_cancle);
		messageView = (TextView) findViewById(R.id.tv_msg);
		singleLayout = (LinearLayout) findViewById(R.id.nosingle);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		singleButton.setOnClickListener(this);
		// Exactly one of the two button groups is visible; the other is GONE, so it takes no
		// space.
		if (issingle) {
			singleButton.setVisibility(View.VISIBLE);
			singleLayout.setVisibility(View.GONE);
		} else {
			singleButton.setVisibility(View.GONE);
			singleLayout.setVisibility(View.VISIBLE);
		}
		messageView.setText(message);
		// Back and outside touches no longer close the dialog, so one of the buttons must be used.
		this.setCancelable(false);

	}

	public void finishAllActivities() {
		for (Activity activity : baseActivity.activities) {
			activity.finish();
		}
	}

	@Override
	public void onClick(View view) {
		// This branch starts the home screen and leaves the dialog showing over the host.
		if (view.getId() == R.id.tv_ok) {
			baseActivity.startActivity(new Intent(baseActivity,
					PayHomeActivity.class).putExtra("payType", 4));
		} else if (view.getId() == R.id.tv_cancle) {// 取消
			this.dismiss();

		} else if (view.getId() == R.id.tv_singlebtn) {// 单个按钮
			this.dismiss();
			callback.onConfirm(pendingData);
		}
	}

}
