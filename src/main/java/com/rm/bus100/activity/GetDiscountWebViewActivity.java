/*
 * Shows a web page whose title and URL come from the intent, in a WebView with JavaScript enabled.
 * Page progress and navigation go to GetDiscountChromeClient and GetDiscountWebViewClient. The
 * title falls back to a fixed label when none is given, and the back row closes the screen.
 */
package com.rm.bus100.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.utils.StringUtils;

public class GetDiscountWebViewActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleView, rightTextView;
    private LinearLayout backLayout;

    ProgressBar progressBar;
    private WebView webView;
    private WebSettings webSettings;

    private String title, url;

    @Override
    protected void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_head_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webView = (WebView) findViewById(R.id.mWebView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Color 0 is fully transparent, so the layout's own background shows through while the
        // page loads.
        webView.setBackgroundColor(0);
        webView.setWebChromeClient(new GetDiscountChromeClient(this));
        webView.setWebViewClient(new GetDiscountWebViewClient(this));
    }

    @Override
    protected void setupViews() {
        // Uses the default coupon label when the extra is missing or empty.
        titleView.setText(StringUtils.isEmpty(title) ? "领取优惠券" : title);
        webView.loadUrl(url);
    }

    @Override
    protected void bindListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == rightTextView) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_html_detail);
        initViews();
        // Runs after initViews but before setupViews, which needs title and url already read.
        readIntentExtras();
        setupViews();
        bindListeners();
    }

}
