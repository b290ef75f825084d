/*
 * WebViewClient for the discount page that cancels every load which hits an SSL error, so no page
 * with a failing certificate is shown.
 */
package com.rm.bus100.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GetDiscountWebViewClient extends WebViewClient {
    final GetDiscountWebViewActivity activity;

    GetDiscountWebViewClient(GetDiscountWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
    }
}
