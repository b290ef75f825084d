/*
 * Hosts a WebView payment page whose URL and order id come from the intent, with discount
 * parameters appended when a discount is passed. Links load inside the view, except one URL prefix
 * that is sent out as a VIEW intent, and a JavaScript bridge named jsCall is exposed to the page.
 * Leaving by the back button, or by the back key once the web history is empty, asks the server
 * for the order's details. The EventBus response then opens OrderInfoActivity, or
 * PayResultActivity for an unpaid order, while a RedpaperResponseBean response opens
 * PayResultActivity with its first banner.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rm.bus100.R;
import com.rm.bus100.entity.BannerInfo;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.entity.request.GetRefundInfoRequestBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.RedpaperResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.PayWapJsBridge;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;

import de.greenrobot.event.EventBus;

public class PayWapActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout backLayout;

	private String url;
	private Discount discount;

	WebView webView;
	ProgressBar progressBar;


	OrderInfoResponseBean orderInfo;
	private String orderId;
	/**
	 * Set when the user leaves via back. It makes the next order-detail response open
	 * OrderInfoActivity whatever the payment state.
	 */
	private boolean backPressed = false;

	private void jumpToOrderInfo(OrderInfoResponseBean orderInfo)
	{
		Intent intent = new Intent(this, OrderInfoActivity.class);
		intent.putExtra("isFromPay", true);
		intent.putExtra("mOrderInfo", orderInfo);
		startActivity(intent);
		finish();
	}

	private void jumpToPayResult(OrderInfoResponseBean orderInfo, BannerInfo discount)
	{
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("mOrderInfo", orderInfo);
		intent.putExtra("discount", discount);
		startActivity(intent);
		finish();
	}

	/**
	 * An empty argument falls back to the orderId from the intent. The progress dialog shown here
	 * is dismissed by the response handlers.
	 */
	public void queryPayStatus(String orderId)
	{
		showProgressDialog("正在确认支付状态");
		GetRefundInfoRequestBean requestBean = new GetRefundInfoRequestBean();
		if(StringUtils.isEmpty(orderId))
		{
			requestBean.orderId = this.orderId;

		}
		else
		{
			requestBean.orderId = orderId;

		}
		RequestManager.getInstance().request(2, ApiUrls.getOrderDetailUrl(), requestBean,
							 OrderInfoResponseBean.class, this);
	}

	@Override
	protected void loadIntentData()
	{
		url = getIntent().getStringExtra("url");
		orderId = getIntent().getStringExtra("orderId");
		discount = (Discount) getIntent().getSerializableExtra("discount");
		if(discount!=null)
		{
			// The parameters start with "&", so the intent URL is expected to carry a query string
			// already. For example, "p?a=1" with did "7" and produceType "2" becomes
			// "p?a=1&hid=7&produceType=2".
			url += "&hid="+ discount.did+"&produceType=" + discount.produceType;
		}
	}

	@Override
	protected void initView()
	{
		backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		webView = (WebView)findViewById(R.id.wv_si);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);

		int dpi = getResources().getDisplayMetrics().densityDpi;
		// A densityDpi of 240 gets FAR, 160 gets MEDIUM, and any other value, such as 320, gets
		// CLOSE.
		if (dpi == 240) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if (dpi == 160) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}else {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		PayWapJsBridge jsCall = new PayWapJsBridge(this);
		// Registered before JavaScript is enabled and before any page loads, so the page can call
		// the bridge as jsCall.
		webView.addJavascriptInterface(jsCall, "jsCall");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finished load with zero content height leaves the progress bar visible.
				if(webView.getContentHeight() !=0)
				{
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean			shouldOverrideUrlLoading(WebView view, String url) {
				// 建行支付页面交给外部应用打开
				if (url.startsWith("https://ibsbjstar.ccb.com.cn/app/ccbMain?CCB_IBSVersion=V5")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				Logger.debug("url:" + url);
				// The progress bar is shown for both branches, including the external one.
				// Returning true means the WebView does not load the URL on its own.
				progressBar.setVisibility(View.VISIBLE);
				return true;
			}
		});
		webView.setWebChromeClient(new PayWapChromeClient(this));
	}

	@Override
	protected void loadData()
	{
		backLayout.setVisibility(View.VISIBLE);
		// Runs after loadIntentData has built url; with no url nothing is loaded.
		if(!StringUtils.isEmpty(url))
		{
			webView.loadUrl(url);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListeners()
	{
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backLayout)
		{
			backPressed = true;
			queryPayStatus(orderId);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_webview);
		EventBus.getDefault().register(this);
		initView();
		loadIntentData();
		loadData();
		initListeners();
		setPageName("支付网页");
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(OrderInfoResponseBean data)
	{
		// Handles only responses tagged with this class, whether they come from back navigation or
		// from any other queryPayStatus caller.
		if (data == null || this.getClass() != data.currentClass)
		{
			return;
		}
		dismissProgressDialog();
		if (data.isSucess())
		{
			orderInfo = data;
			if(backPressed)
			{
				jumpToOrderInfo(orderInfo);
			}
			else
			{
				// When the query did not come from back, a paid order keeps the page open and an
				// unpaid one goes to the result screen with no discount.
				if(orderInfo.isPaySucess())
				{
					// 支付成功时不跳转
					if(!DateUtils.isPastDeadline())
					{
					}
				}
				else
				{
					jumpToPayResult(orderInfo, null);
				}
			}

		}
		else
		{
			// On a failed query the page stays open and backPressed stays set, so back can be
			// tried again.
			if(!StringUtils.isEmpty(data.error))
			{
				ToastUtils.showToast(this, data.error);
			}
		}
	}

	public void onEventMainThread(RedpaperResponseBean data)
	{
		if (data == null || this.getClass() != data.currentClass)
		{
			return;
		}
		dismissProgressDialog();
		BannerInfo discount = null;
		// Only the first entry of a non-empty successful list is used. Otherwise the result screen
		// opens with no share offer, using the orderInfo saved from the last order response.
		if (data.isSucess() && data.data != null && !data.data.isEmpty())
		{
			discount = data.data.get(0);
		}
		jumpToPayResult(orderInfo, discount);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean toDo = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Web history is unwound first. Only when there is none does back start the status
			// query, and false is returned without calling the superclass.
			if(webView.canGoBack())
			{
				webView.goBack();
				toDo = true;
			}
			else
			{
				queryPayStatus(orderId);
				backPressed = true;
				toDo = false;
			}
		}
		else
		{
			toDo = super.onKeyDown(keyCode, event);
		}
		return toDo;
	}
}
