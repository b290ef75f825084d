/*
 * Shows the coupon usage rules page, whose URL arrives as the "url" intent extra, in a WebView
 * with JavaScript enabled. Links followed inside the page load in the same WebView. The back area
 * closes the screen through DisCountAgreementCloseListener. onCreate runs initData before
 * loadContent so the URL is set before it is loaded.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rm.bus100.R;

public class DisCountAgreementActivity extends BaseActivity {


    private ViewGroup backLayout;
    private TextView titleView;

    private String url;
    ProgressBar progressBar;
    WebView webView;
    private WebSettings webSettings;
    TextView headerView;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
    }

    @Override
    protected void initView() {
        backLayout = (ViewGroup) findViewById(R.id.ll_tab_back);
        titleView = (TextView) findViewById(R.id.tv_head_title);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webView = (WebView) findViewById(R.id.mWebView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 这里进行设置是否允许执行js
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this WebView and returns true to mark the navigation as
                // handled.
                webView.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new DisCountAgreementChromeClient(this));
    }

    @Override
    protected void loadContent() {
        titleView.setText("使用规则");
        // Uses the extra exactly as passed; there is no fallback URL here.
        webView.loadUrl(url);
    }

    @Override
    protected void setListeners() {

        backLayout.setOnClickListener(new DisCountAgreementCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_agreement);
        initView();
        initData();
        loadContent();
        setListeners();
        setPageName("优惠券使用规则");
    }

}
