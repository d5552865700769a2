package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

/**
 * Stand-in for the OneAPM (blueware) agent's WebViewAdapterFactory: wraps a WebView for the page hooks.
 */
public class WebViewAdapterFactory {

    public static WebViewAdapter newWebViewAdapter(WebView webView) {
        return new WebViewAdapter();
    }
}
