package com.garrefen.paysdk.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garrefen.paysdk.view.dialog.ErrorWarningDialog;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

/**
 * 收银台 Fragment 基类
 *
 * The subclasses inflate rootView once and register themselves as the click listener of their
 * rows. showError may be called from any thread: the message goes through DialogHandler, which
 * dismisses the loading dialog and shows the error dialog on the main thread.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * true 时不弹出错误对话框. The loading dialog is still dismissed.
	 */
	public static boolean dialogsDisabled = false;

	/** 根布局 */
	protected View rootView;

	/** 加载框 */
	LoadingDialog loadingDialog;

	/** 错误提示框, one at a time (see DialogHandler) */
	ErrorWarningDialog errorDialog;

	private final Handler dialogHandler = new DialogHandler(this);

	/**
	 * 显示错误信息
	 */
	public void showError(String message) {
		Message msg = dialogHandler.obtainMessage();
		msg.obj = message;
		dialogHandler.sendMessage(msg);
	}

	/**
	 * 请求返回的数据, cmd names the request
	 */
	public void onResult(Object result, String cmd) {
	}

	/**
	 * 服务器返回的提示信息, cmd names the request
	 */
	public void showMessage(String message, String cmd) {
		showError(message);
	}

	/**
	 * 网络错误
	 */
	public void showNetworkError(String message) {
		showError(message);
	}

	@Override
	public void onClick(View v) {
	}
}
