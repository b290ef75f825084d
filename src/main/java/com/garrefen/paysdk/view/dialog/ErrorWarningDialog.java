/*
 * Shows a message in a dialog four fifths of the screen wide, with one button or an OK/cancel pair
 * chosen by issingle. OK runs one of three actions chosen by actionType. With 1 it calls
 * PayResultActivity.paySdkHelper.openOrder with extra. With 3 it opens a fixed web page through a
 * browser chooser. Any other value starts PayHomeActivity with payType 4. Cancel and the single
 * button only dismiss. The FragmentActivity constructor fills activity and the BaseActivity
 * constructor fills baseActivity, and the OK fallback uses whichever is set.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.activity.BaseActivity;
import com.garrefen.paysdk.activity.PayHomeActivity;
import com.garrefen.paysdk.activity.PayResultActivity;
import com.garrefen.paysdk.bank.ScreenUtil;

public class ErrorWarningDialog extends Dialog implements OnClickListener {

	private TextView okButton;
	private TextView cancelButton;
	private TextView singleButton;
	private TextView messageView;
	private LinearLayout singleLayout;
	private FragmentActivity activity;
	private BaseActivity baseActivity;
	/**
	 * Only 1 and 3 have their own OK branches; any other value, including the default 0 left by
	 * the FragmentActivity constructor, falls through to PayHomeActivity.
	 */
	private int actionType;
	/**
	 * Order reference passed to openOrder when actionType is 1.
	 */
	private String extra;
	private static com.garrefen.paysdk.listener.PayResultData resultCallback;

	/**
	 * baseActivity is not set by this constructor, so the OK branch of onClick starts
	 * PayHomeActivity from activity.
	 */
	public ErrorWarningDialog(FragmentActivity activity, String message,
			boolean issingle) {
		super(activity, R.style.selectTimeDialog);
		this.activity = activity;
		this.actionType = actionType;
		this.extra = extra;
		Window window = this.getWindow();
		WindowManager m = this.activity.getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
		// A 1080 px screen gives 864 px.
		p.width = ScreenUtil.getScreenWidth(activity) * 4 / 5;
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
		// issingle shows either the lone button or the OK/cancel pair, and hides the other as
		// GONE.
		if (issingle) {
			singleButton.setVisibility(View.VISIBLE);
			singleLayout.setVisibility(View.GONE);
		} else {
			singleButton.setVisibility(View.GONE);
			singleLayout.setVisibility(View.VISIBLE);
		}
		messageView.setText(message);
	}

	/**
	 * Use this constructor when actionType is 1 or 3, because those branches and
	 * finishAllActivities go through baseActivity.
	 */
	public ErrorWarningDialog(BaseActivity activity1, String message,
			boolean issingle, int actionType, String extra) {
		super(activity1, R.style.selectTimeDialog);
		this.baseActivity = activity1;
		this.actionType = actionType;
		this.extra = extra;
		Window window = this.getWindow();
		WindowManager m = activity1.getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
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
		if (issingle) {
			singleButton.setVisibility(View.VISIBLE);
			singleLayout.setVisibility(View.GONE);
		} else {
			singleButton.setVisibility(View.GONE);
			singleLayout.setVisibility(View.VISIBLE);
		}
		messageView.setText(message);

	}

	/**
	 * Needs baseActivity, which only the five-argument constructor sets.
	 */
	public void finishAllActivities() {
		for (Activity activity : baseActivity.activities) {
			activity.finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_ok) {
			if (actionType == 1) {
				PayResultActivity.paySdkHelper.openOrder(baseActivity, extra);
				dismiss();
			} else if (actionType == 3) {
				Intent intent = new Intent();
				// Intent.createChooser shows an app picker even when a default browser is set.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://weixin.qq.com/m");
				intent.setData(content_url);
				baseActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
				dismiss();
			} else {
				// Uses whichever host the constructor stored, so the fallback works with either
				// constructor.
				Activity host = baseActivity != null ? baseActivity : activity;
				host.startActivity(new Intent(host,
						PayHomeActivity.class).putExtra("payType", 4));
				dismiss();

			}
		} else if (view.getId() == R.id.tv_cancle) {// 取消
			this.dismiss();

		} else if (view.getId() == R.id.tv_singlebtn) {// 单个按钮
			this.dismiss();

		}
	}

}
