/*
 * Shows a web page in a WebView, using a URL and a title passed as intent extras, with JavaScript
 * and zoom turned on. Any SSL certificate error cancels the load. If no URL is given, a fixed
 * default page is loaded instead. onCreate runs initData before loadContent because loadContent
 * reads the url and title that initData fills in.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.StringUtils;

public class DefaultWebViewActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleView;
    private LinearLayout backLayout;
    private TextView titleRightView;
    /**
     * Filled from the "url" extra; replaced by the default page when it is empty.
     */
    private String url;
    private String title;

    ProgressBar progressBar;
    private WebView webView;
    private WebSettings webSettings;

    /**
     * The extras written here use the same keys that initData reads back.
     */
    public static void start(Context context, String url, String title) {
        Intent i = new Intent(context, DefaultWebViewActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_head_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webView = (WebView) findViewById(R.id.mWebView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 这里进行设置是否允许执行js
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setSupportZoom(true);// 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置是否显示缩放按钮，仅在setSupportzoom(true) 下有效
        // Lets the page's viewport meta tag set the layout width instead of the screen width.
        webSettings.setUseWideViewPort(true);


        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new DefaultWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载页面
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("urls:" + url);
                // Only logs the URL; returning the base result lets the WebView load the link
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    @Override
    protected void loadContent() {
        titleView.setText(title);
        // Empty covers both a missing extra and an empty string.
        if (StringUtils.isEmpty(url)) {
            url = "http://www.baidu.com";
        }
        webView.loadUrl(url);
        // The title gets this activity as its click listener, but onClick has no branch for it, so
        // the click has no effect.
        titleView.setOnClickListener(this);
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == titleRightView) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_html_detail);
        initView();
        // Must run before loadContent, which reads url and title.
        initData();
        loadContent();
        setListeners();
    }

}
