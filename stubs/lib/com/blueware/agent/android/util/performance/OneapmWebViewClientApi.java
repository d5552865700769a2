package com.blueware.agent.android.util.performance;

import android.graphics.Bitmap;

/**
 * Stand-in for the OneAPM (blueware) agent's page-timing hooks, called from a WebViewClient.
 */
public interface OneapmWebViewClientApi {

    void onPageStarted(WebViewAdapter adapter, String url, Bitmap favicon);

    void onPageFinished(WebViewAdapter adapter, String url);
}
