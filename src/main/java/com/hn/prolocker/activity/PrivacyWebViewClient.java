/*
 * WebView client for the privacy policy page that drives the activity's progress bar and wait
 * text. When loading finishes, both are hidden. An error hides the bar, puts the error description
 * into the wait text and keeps that text visible. The failed flag carries the error state from
 * onReceivedError into onPageFinished, which still runs afterwards.
 */
package com.hn.prolocker.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {
    final PrivacyPolicyActivity activity;
    /**
     * Set on any error and never cleared here, so later finished loads through this client leave
     * the error text showing.
     */
    private boolean failed;

    PrivacyWebViewClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The wait UI is hidden once loading finishes; after an error its text stays.
        activity.progressBar.setVisibility(View.GONE);
        if (!failed) activity.waitText.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        failed = true;
        activity.progressBar.setVisibility(View.GONE);
        // The error description replaces the wait text.
        activity.waitText.setText(description);
        activity.waitText.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // The request-based error callback is routed into the four-argument overload so both paths
        // update the UI the same way.
        onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
    }
}
