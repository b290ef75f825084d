/*
 * Mirrors the web page's load progress into the payment screen's progress bar as the WebView
 * reports it. The title callback only defers to the default behaviour.
 */
package com.rm.bus100.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWapChromeClient extends WebChromeClient {

    PayWapChromeClient(PayWapActivity a) {
        super();
        activity = a;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
        // postInvalidate schedules the redraw through the UI thread's message queue, so it can be
        // called from any thread.
        activity.progressBar.postInvalidate();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    private final PayWapActivity activity;
}
