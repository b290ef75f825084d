/*
 * Mirrors the discount agreement page's loading progress on the activity's progress bar, hiding
 * the bar at 100 and showing it for any lower value.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DisCountAgreementChromeClient extends WebChromeClient {
    DisCountAgreementChromeClient(DisCountAgreementActivity disCountAgreementActivity) {
        super();
        activity = disCountAgreementActivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        super.onProgressChanged(webview, i);
        if (i == 100)
            activity.progressBar.setVisibility(View.GONE);
        else
            activity.progressBar.setVisibility(View.VISIBLE);
        // Progress is set on every callback, including the final 100 after the bar is hidden.
        activity.progressBar.setProgress(i);
    }

    final DisCountAgreementActivity activity;
}
