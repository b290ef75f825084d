/*
 * Mirrors the WebView's load progress in the activity's progressBar: the bar is visible below 100,
 * hidden at 100, and its value is updated on every callback.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DefaultWebChromeClient extends WebChromeClient {
    final DefaultWebViewActivity activity;

    DefaultWebChromeClient(DefaultWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(
            WebView view,
            int newProgress
    ) {
        super.onProgressChanged(view, newProgress);

        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        // The value is set even at 100, after the bar has been hidden.
        activity.progressBar.setProgress(newProgress);
    }
}
