/*
 * A test screen that loads a given URL in a WebView and lets the title bar open a share dialog.
 * The dialog is fed by a red-envelope entry fetched separately. show() launches the screen with
 * the URL under the "url" extra. initViewData falls back to a default address when that extra is
 * empty, loads the page, and requests the red-envelope list for the stored user phone. The
 * response comes back through EventBus to onEventMainThread, which keeps the first entry in
 * discountInfo for onClick's share callbacks to read.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.ConfigManager;
import com.rm.bus100.entity.BannerInfo;
import com.rm.bus100.entity.response.RedpaperResponseBean;
import com.rm.bus100.utils.FOnClickListener;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.ShareUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.FDialog;

import de.greenrobot.event.EventBus;

public class TestWebViewActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Static launcher; the URL travels in the "url" extra that initData reads back.
     */
    public static void show(Context ctx, String url) {
        Intent intent = new Intent(ctx, TestWebViewActivity.class);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    /**
     * 网页进度
     */
    private ProgressBar webview_progressbar;
    /**
     * 展示内容的VIEW
     */
    private WebView mWebView;
    /**
     * 标题
     */
    private TextView mHeadTitleTv;
    /**
     * 页面返回
     */
    private LinearLayout mBackLayout;
    /**
     * 分享按钮
     */
    private TextView tv_head_right;
    private WebSettings settings;
    /**
     * Null until a successful, non-empty red-envelope response arrives, and reset to null by a
     * failed or empty one.
     */
    private BannerInfo discountInfo;
    /**
     * 传递过来的参数  
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_html_detail);
        // Registered before initViewData sends the request, so the response event is not missed.
        // It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
        mBackLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
        webview_progressbar = (ProgressBar) findViewById(R.id.webview_progressbar);
        mWebView = (WebView) findViewById(R.id.mWebView);
        settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        mWebView.setBackgroundColor(0);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Same progress rule as a plain loader: the bar is hidden at 100 and shown
                // otherwise. For example, 60 shows the bar filled to 60.
                if (newProgress == 100) {
                    webview_progressbar.setVisibility(View.GONE);
                } else {
                    webview_progressbar.setVisibility(View.VISIBLE);
                }
                webview_progressbar.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            // Any certificate error aborts that load, and no prompt is offered that would let the
            // user continue.
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书错误时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("urls:" + url);
                // Returning the superclass result leaves navigation to the WebView itself; this
                // override only logs each URL it sees.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }

    @Override
    protected void initViewData() {
        mHeadTitleTv.setText("test");
        // A null or empty url extra falls back to this default page.
        if (StringUtils.isEmpty(mUrl)) {
            mUrl = "http://www.baidu.com";
        }
        mWebView.loadUrl(mUrl);
        // The title bar doubles as the share trigger on this screen; its click is handled in
        // onClick.
        mHeadTitleTv.setOnClickListener(this);
        // Request id 0 and a null body are passed; the user phone travels in the query string. The
        // answer arrives as a RedpaperResponseBean event.
        RequestManager.getInstance().request(0, ApiUrls.getRedEnvelopes() + "?phone=" + ConfigManager.instance().getUserPhone(), null, RedpaperResponseBean.class, this);

    }

    public void onEventMainThread(RedpaperResponseBean event) {
        // Only events tagged with this class are handled. A failed response, null data or an empty
        // list leaves bannerInfo null, which overwrites any earlier discountInfo.
        if (event != null && this.getClass() == event.currentClass) {
            dismissProgressDialog();
            BannerInfo bannerInfo = null;
            if (event.isSucess() && event.data != null && !event.data.isEmpty()) {
                // Only the first entry is kept; for example, a list of three banners yields
                // data.get(0).
                bannerInfo = event.data.get(0);
            }
            discountInfo = bannerInfo;
        }
    }

    @Override
    protected void initEvent() {
        // Only the back layout is wired here; the title's click listener is set in initViewData.
        mBackLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == mBackLayout) {
            finish();
        } else if (v == tv_head_right) {

        } else if (v == mHeadTitleTv) {
            // The callbacks read discountInfo at tap time and do nothing until a response with
            // data has arrived.
            FDialog.showNewShareDialog(true, this, new FOnClickListener.OnShareReturnClickListerner() {
                @Override
                public void toWeixinPyq() {
                    if (discountInfo == null) return;
                    ShareUtils.shareToPlatformDefault(TestWebViewActivity.this, 2, discountInfo.sharetitle, discountInfo.sharetext, discountInfo.shareurl, discountInfo.surl);
                }

                @Override
                public void toWeixin() {
                    if (discountInfo == null) return;
                    ShareUtils.shareToPlatformDefault(TestWebViewActivity.this, 1, discountInfo.sharetitle, discountInfo.sharetext, discountInfo.shareurl, discountInfo.surl);
                }

                @Override
                public void toQQZone() {

                }

                @Override
                public void toQQFriend() {

                }
            });
        }

    }


}
