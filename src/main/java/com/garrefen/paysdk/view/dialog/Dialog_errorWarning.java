/*
 * Centered dialog that shows a message with either one dismiss button or an OK and cancel pair. OK
 * acts on okType: 1 opens the order through PayResultActivity's static helper, 3 offers a browser
 * chooser for a fixed web page and closes the dialog, and any other value starts PayHomeActivity
 * with payType 4. The two constructors differ only in which host type they store, and onClick
 * later uses that host.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.activity.BaseActivity;
import com.garrefen.paysdk.activity.PayHomeActivity;
import com.garrefen.paysdk.activity.PayResultActivity;
import com.garrefen.paysdk.interf.IPayResult;
import com.garrefen.paysdk.bank.ScreenUtil;

public class Dialog_errorWarning extends Dialog implements View.OnClickListener {
	private TextView tv_singleBtn;
	private TextView tv_msg;
	private TextView tv_ok;
	private TextView tv_cancle;

	private LinearLayout noSingle;

	/**
	 * Each constructor sets one of activity and activity2; the other stays null.
	 */
	private BaseActivity activity;
	private FragmentActivity activity2;
	private String orderNo;
	private int okType;
	private static IPayResult iPayResult;

	public Dialog_errorWarning(BaseActivity context, String msg, boolean isSingle, int okType, String orderNo) {
		super(context, R.style.selectTimeDialog);
		this.activity = context;
		this.okType = okType;
		this.orderNo = orderNo;
		Window win = getWindow();
		context.getWindowManager();
		WindowManager.LayoutParams lp = win.getAttributes();
		// The width is four fifths of the screen, so 1080 pixels give 864.
		lp.width = (ScreenUtil.getScreenWidth(context) * 4) / 5;
		win.setAttributes(lp);

		setContentView(R.layout.dialog_errorwarning);

		tv_singleBtn = (TextView) findViewById(R.id.tv_singlebtn);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		noSingle = (LinearLayout) findViewById(R.id.nosingle);

		tv_ok.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_singleBtn.setOnClickListener(this);

		// isSingle shows the single button and hides the nosingle row that holds OK and cancel;
		// false does the reverse.
		if (isSingle) {
			tv_singleBtn.setVisibility(View.VISIBLE);// 单个按钮
			noSingle.setVisibility(View.GONE);
		} else {
			tv_singleBtn.setVisibility(View.GONE);
			noSingle.setVisibility(View.VISIBLE);
		}
		tv_msg.setText(msg);
	}

	/**
	 * Dialogs built with this constructor keep okType at 0 and orderNo at null, so OK takes the
	 * PayHomeActivity branch.
	 */
	public Dialog_errorWarning(FragmentActivity context, String msg, boolean isSingle) {
		super(context, R.style.selectTimeDialog);
		this.activity2 = context;
		this.okType = okType;
		this.orderNo = orderNo;
		Window win = getWindow();
		context.getWindowManager();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = (ScreenUtil.getScreenWidth(context) * 4) / 5;
		win.setAttributes(lp);

		setContentView(R.layout.dialog_errorwarning);

		tv_singleBtn = (TextView) findViewById(R.id.tv_singlebtn);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		noSingle = (LinearLayout) findViewById(R.id.nosingle);

		tv_ok.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_singleBtn.setOnClickListener(this);

		if (isSingle) {
			tv_singleBtn.setVisibility(View.VISIBLE);// 单个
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
			// Branches 1 and 3 use the BaseActivity host, which only the first constructor sets.
			if (okType == 1) {// 如果当前okType 为1则执行当前的操作
				PayResultActivity.paySdkHelper.openOrder(activity, orderNo);
			} else if (okType == 3) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://weixin.qq.com/m");
				intent.setData(content_url);
				activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
				// Only this branch closes the dialog; the other branches leave it open over the
				// screen they start.
				dismiss();
			} else {
				// Uses activity2 when the dialog was built with a FragmentActivity.
				Activity host = activity != null ? activity : activity2;
				host.startActivity(new Intent(host, PayHomeActivity.class).putExtra("payType", 4));// payType收银台的type
			}
		} else if (v.getId() == R.id.tv_cancle) {
			dismiss();
		} else if (v.getId() == R.id.tv_singlebtn) {
			dismiss();
		}
	}

	/**
	 * Finishes every activity listed in BaseActivity.activities.
	 */
	public void closeAllActivity() {
		for (Activity a : BaseActivity.activities) {
			a.finish();
		}
	}
}
