/*
 * Shows the Alipay web checkout in a WebView and hands control back to PayHomeActivity with
 * payType 0 and threePayType 6. initViews reads the hid, produceType and PayHome extras, builds
 * the S032 checkout URL from them and loads it. The WebViewClient shows the shared loading dialog
 * when a page starts and dismisses it when a page finishes. When a page start reaches the
 * aliPay.do endpoint before any back press, the screen opens PayHomeActivity and sets
 * payRedirected, and later page starts are then ignored. The title back button, and the back key
 * on the first page, also return to PayHomeActivity.
 */
package com.garrefen.paysdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.PayHome;
import com.garrefen.paysdk.view.dialog.LoadingDialog;

/**
 * 支付宝网页版支付
 * 
 */
public class AliPayWebActivity extends BaseActivity {
	private WebView webView;
	private String hid;
	private PayHome payHome;
	private String produceType;
	private RelativeLayout warningBar;
	private ImageView backButton;
	/**
	 * Set only when the back key leaves from the first page, so that a later aliPay.do page start
	 * cannot open PayHomeActivity a second time.
	 */
	boolean backPressed = false;
	/**
	 * Set once the aliPay.do hand-off has opened PayHomeActivity; from then on onPageStarted
	 * returns early and shows no loading dialog.
	 */
	boolean payRedirected;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_alipayweb);
	}

	@Override
	public void initViews() {
		hid = getIntent().getExtras().getString("hid");
		produceType = getIntent().getExtras().getString("produceType");
		payHome = (PayHome) getIntent().getExtras().get("payHome");
		
		warningBar = (RelativeLayout)findViewById(R.id.paywarning);
		warningBar.setVisibility(View.GONE);

		webView = (WebView) this.findViewById(R.id.wb_alipay);
		backButton = (ImageView) findViewById(R.id.paytitleback);
		backButton.setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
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
				Log.i("alipay", url + "================");
				// This is a substring match, so any URL that contains this path, with or without a
				// query string, triggers the hand-off.
				if (url.contains("pay.ticketing.example/payment/alipay/aliPay.do") && !backPressed) {
					startActivity(new Intent(AliPayWebActivity.this, PayHomeActivity.class).putExtra("payType", 0).putExtra("threePayType", 6));
					if (loadingDialog != null)
						loadingDialog.dismiss();
					payRedirected = true;
				} else {
					if(payRedirected){
						return;
					}
					// The dialog is created on the first page start and reused for every later
					// one.
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(AliPayWebActivity.this);
					}
					loadingDialog.show();
				}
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
		// Each value goes through String.valueOf before Uri.encode, so a null hid or produceType
		// is sent as the text null; hid=42 and produceType=1 give ...&hid=42&produceType=1.
		webView.loadUrl("https://pay.ticketing.example/payment/S/S032.do?orderInfo=" + Uri.encode(String.valueOf(payHome.getDestination()))
				+ "&orderNo=" + Uri.encode(String.valueOf(payHome.getOrderNo())) + "&hid=" + Uri.encode(String.valueOf(hid)) + "&produceType=" + Uri.encode(String.valueOf(produceType)));
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.paytitleback) {
			// The WebView is destroyed before leaving, and this activity is then finished.
			webView.destroy();
			startActivity(new Intent(this,PayHomeActivity.class).putExtra("payType", 0).putExtra("threePayType", 6));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves only from the first page, where the
		// screen finishes itself. True is returned in both cases.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				backPressed=true;
				webView.destroy();
				startActivity(new Intent(this,PayHomeActivity.class).putExtra("payType", 0).putExtra("threePayType", 6));
				finish();
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
