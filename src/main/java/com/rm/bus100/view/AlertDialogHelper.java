/*
 * Wraps an AlertDialog whose window content is swapped for a custom layout with a title, a message
 * and two text buttons. The constructor shows the dialog at once and then looks up its views.
 * After that, callers fill the dialog through the setters and close it with dismiss. The helper
 * never closes the dialog on a button click itself; that is up to the listeners passed to
 * setLeftButton and setRightButton.
 */
package com.rm.bus100.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;

public class AlertDialogHelper {

	Context context;
	AlertDialog alertDialog;
	TextView titleView;
	TextView messageView;
	LinearLayout buttonLayout;
	private TextView leftButton;
	private TextView rightButton;
	private View dividerLine;

	public AlertDialogHelper(Context context) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		alertDialog = builder.create();
		// The dialog is shown before its window content is replaced, so the layout set next is the
		// one displayed; every view field below comes from that layout.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_alert);
		titleView = (TextView) window.findViewById(R.id.title);
		messageView = (TextView) window.findViewById(R.id.message);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
		dividerLine = (View) window.findViewById(R.id.divider_line);
		leftButton = (TextView) window.findViewById(R.id.left_bt);
		rightButton = (TextView) window.findViewById(R.id.right_bt);

	}
	
	/**
	 * Only the left button and the divider are hidden; the right button stays visible.
	 */
	public void hideButtons() {
		leftButton.setVisibility(View.GONE);
		dividerLine.setVisibility(View.GONE);
	}

	/**
	 * titleId is a string resource id; the String overload below sets literal text.
	 */
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setTitle(String title) {

		titleView.setText(title);
	}

	/**
	 * 左边按钮
	 *
	 */
	public void setLeftButton(String text, View.OnClickListener listener) {
		leftButton.setText(text);
		leftButton.setOnClickListener(listener);
	}

	/**
	 * 点击空白处是否关闭对话框
	 * 
	 * @param canceledOnTouchOutside
	 */
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public void dismiss() {
		alertDialog.dismiss();
	}

	/**
	 * messageId is a string resource id, as in setTitle(int).
	 */
	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * 右边按钮
	 *
	 */
	public void setRightButton(String text, View.OnClickListener listener) {
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);
	}

	public void setCancelable(boolean cancelable) {
		alertDialog.setCancelable(cancelable);

	}

}
