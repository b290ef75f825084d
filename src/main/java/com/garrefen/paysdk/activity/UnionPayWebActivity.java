/*
 * Runs a card payment inside a WebView. initViews opens the S036 gateway page with the
 * destination, order number, hid and produceType, and the WebViewClient inspects every page start.
 * When a start URL matches either return path, the activity opens PayHomeActivity with payType 0,
 * finishes, and sets paymentFinished so no further loading dialog appears. The title back arrow,
 * and a hardware back with no web history left, both leave with payType 0 and threePayType 7.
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
 * 功能：银联支付
 */
public class UnionPayWebActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout warningLayout;
    private String hid;
    private String produceType;
    private ImageView backButton;
    private PayHome payHome;
    private static final String RETURN_URL = "http://203.0.113.10/payment/unionPayment/dealFrontRcvMsg.do";

    /**
     * Set once a return URL is seen, so later page starts skip the loading dialog while the
     * activity finishes.
     */
    boolean paymentFinished;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_alipayweb);

    }

    @Override
    public void initViews() {
        payHome = (PayHome) getIntent().getExtras().get("payHome");
        hid = getIntent().getExtras().getString("hid");
        produceType = getIntent().getExtras().getString("produceType");
        warningLayout = (RelativeLayout) this.findViewById(R.id.paywarning);
        warningLayout.setVisibility(View.GONE);
        webView = (WebView) this.findViewById(R.id.wb_alipay);
        backButton = (ImageView) this.findViewById(R.id.paytitleback);
        backButton.setOnClickListener(this);
        WebSettings setting = webView.getSettings();
        setting.setSaveFormData(false);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Each load shows the dialog in onPageStarted and hides it here.
                if (loadingDialog != null)
                    loadingDialog.dismiss();

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("starturl", url + "============================");
                // 支付完成后的回跳地址，返回支付首页
                if (url.contains("gateway.example/payment/unionPayment/dealFrontRcvMsg.do")
                        || url.contains("gateway.example/payment/P/P011.do")) {

                    startActivity(new Intent(UnionPayWebActivity.this,
                            PayHomeActivity.class).putExtra("payType", 0));
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The return page is not waited for: the activity closes as soon as that
                    // address starts loading.
                    finish();
                    paymentFinished = true;
                    return;
                }

                if (!paymentFinished) {
                    // Created on the first page start and reused for every later page.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(UnionPayWebActivity.this);
                    }
                    loadingDialog.show();
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("", "shouldOverrideUrlLoading" + url
                        + "===============================================");
                // Every link loads in this same WebView, and returning true stops the system from
                // also handling it. Each navigation therefore still passes through onPageStarted.
                view.loadUrl(url);
                return true;
            }
        });
        // Values are URL-encoded, so "&", "=" or "#" in them reach the server unchanged.
        webView.loadUrl("https://gateway.example/payment/S/S036.do?orderInfo="
               + Uri.encode(String.valueOf(payHome.getDestination())) + "&orderNo="
                + Uri.encode(String.valueOf(payHome.getOrderNo())) + "&hid=" + Uri.encode(String.valueOf(hid)) + "&produceType="
                + Uri.encode(String.valueOf(produceType)));
    }

    @Override
    public void onClickEvent(View v) {
        // The only listener set here is on the title back arrow. A click tears down the WebView
        // and leaves with payType 0 and threePayType 7.
        webView.destroy();
        startActivity(new Intent(this,
                PayHomeActivity.class).putExtra("payType", 0).putExtra("threePayType", 7));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the web history first and leaves only when none is left. The key is
            // consumed in both cases.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.destroy();
                startActivity(new Intent(this,
                        PayHomeActivity.class).putExtra("payType", 0).putExtra("threePayType", 7));
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
