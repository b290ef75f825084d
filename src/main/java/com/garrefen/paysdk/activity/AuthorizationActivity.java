/*
 * Runs a card-binding authorization page in a WebView and returns to PayHomeActivity with payType
 * 3 and the CardBindInfo it was started with. initViews loads the page named by the url extra. The
 * WebViewClient shows the shared loading dialog when a page starts and dismisses it when the page
 * finishes. A page start on the dealFrontRcvMsg.do or P011.do endpoint ends the screen, and the
 * title back button and the back key also open PayHomeActivity.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

/**
 * 授权验证
 * 
 */
public class AuthorizationActivity extends BaseActivity {
	/**
	 * Passed back unchanged in every PayHomeActivity intent this screen starts.
	 */
	CardBindInfo cardBindInfo;
	private WebView webView;
	private String url;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_authorization);
	}

	@Override
	public void initViews() {
		cardBindInfo = (CardBindInfo) getIntent().getExtras().get("cardBindInfo");
		url = getIntent().getExtras().getString("url");
		
		findViewById(R.id.paywarning).setVisibility(View.GONE);

		webView = (WebView) this.findViewById(R.id.authorizationwv);
		findViewById(R.id.paytitleback).setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (loadingDialog != null)
					loadingDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Either result endpoint marks the end of authorization. The return skips showing
				// the loading dialog for a page this screen is already leaving.
				if (url.contains("pay.ticketing.example/payment/unionPayment/dealFrontRcvMsg.do")
						 || url.contains("pay.ticketing.example/payment/P/P011.do")) {
					startActivity(new Intent(AuthorizationActivity.this,PayHomeActivity.class).putExtra("payType", 3).putExtra("cardBindInfo", cardBindInfo));
					if (loadingDialog != null)
						loadingDialog.dismiss();
					finish();
					return;
				}
				// The dialog is created on the first page start and reused for each later one.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(AuthorizationActivity.this);
				}
				loadingDialog.show();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书校验失败时停止加载
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 如果不需要其他对点击链接事件的处理返回true，否则返回false
				return true;
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.paytitleback) {
			startActivity(new Intent(this, PayHomeActivity.class).putExtra("payType", 3).putExtra("cardBindInfo", cardBindInfo));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// PayHomeActivity is opened first, and the key is then passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, PayHomeActivity.class).putExtra("payType", 3).putExtra("cardBindInfo", cardBindInfo));
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
