package com.garrefen.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garrefen.paysdk.listener.ConfirmCallback;
import com.garrefen.paysdk.view.dialog.ConfirmDialog;
import com.garrefen.paysdk.view.dialog.ErrorWarningDialog;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收银台界面的基类
 *
 * onCreate sets the content view (initContentView), then looks up the views (initViews). Every
 * view click of a subclass goes to onClickEvent. HttpRequester reports on the worker thread of the
 * request: onPayResponse (S034 data), onServerError (a server message) and onRequestError (the
 * request failed). The base versions post to uiHandler, so the dialogs are shown on the main
 * thread.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		ConfirmCallback {

	/**
	 * 未销毁的收银台界面。Each screen adds itself in onCreate and removes itself in onDestroy;
	 * finishAll and the dialogs finish all of them to leave the pay flow. A copy-on-write list, so
	 * a screen destroyed while the list is walked does not break the loop.
	 */
	public static List<Activity> activities = new CopyOnWriteArrayList<Activity>();

	/**
	 * true 时不弹出错误对话框. The loading dialog is still dismissed.
	 */
	public static boolean suppressErrorDialog = false;

	/** 加载框, created by the tasks on first use */
	protected LoadingDialog loadingDialog;

	/** 错误提示框, one at a time (see ActivityMessageHandler) */
	protected ErrorWarningDialog errorDialog;

	/**
	 * 界面提示消息: arg1 1 calls handleResultMessage with the bundle's "msg" and "orderNo", arg1 2
	 * asks about the missing agreement, any other message shows obj as the error text.
	 */
	protected Handler uiHandler = new ActivityMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
		initContentView();
		initViews();
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 设置布局 (setContentView)
	 */
	public abstract void initContentView();

	/**
	 * 初始化控件, runs after initContentView
	 */
	public abstract void initViews();

	/**
	 * 点击事件: the screens register themselves as the click listener of their views
	 */
	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * 服务器返回的数据. HttpRequester hands over the raw json of an S034 (pay result) reply; the
	 * screens that query the pay result handle it. Called on the request's worker thread.
	 */
	public void onPayResponse(Object responseInfo, String requestUrl) {
	}

	/**
	 * 服务器返回的错误信息 (code "1"). An agreement message asks about the missing agreement;
	 * any other message is shown in the error dialog. Called on the request's worker thread.
	 */
	public void onServerError(String error, String requestUrl) {
		Message msg = uiHandler.obtainMessage();
		if (error != null && error.contains("未签订相关协议")) {
			msg.arg1 = 2;
		} else {
			msg.obj = error;
		}
		uiHandler.sendMessage(msg);
	}

	/**
	 * 网络请求失败: the request to requestUrl could not be sent or got no 200 reply. Shows the
	 * network error dialog. Called on the request's worker thread.
	 */
	public void onRequestError(String requestUrl) {
		Message msg = uiHandler.obtainMessage();
		msg.obj = "网络连接失败，请检查网络";
		uiHandler.sendMessage(msg);
	}

	/**
	 * 结果提示: shows message with a single button for the order orderNo; the button calls
	 * onConfirm with the order number. Runs on the main thread (from uiHandler).
	 */
	public void handleResultMessage(String message, String orderNo) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		new ConfirmDialog(this, message, true, orderNo, this).show();
	}

	/**
	 * The button of the handleResultMessage dialog: the host app opens the order, and every
	 * screen of the pay flow is closed.
	 */
	@Override
	public void onConfirm(String orderNo) {
		if (PayResultActivity.paySdkHelper != null) {
			PayResultActivity.paySdkHelper.openOrder(this, orderNo);
		}
		for (Activity activity : activities) {
			activity.finish();
		}
	}
}
