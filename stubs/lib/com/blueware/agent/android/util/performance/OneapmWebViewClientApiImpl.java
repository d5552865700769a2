package com.blueware.agent.android.util.performance;

import android.graphics.Bitmap;

/**
 * Stand-in for the OneAPM (blueware) agent's page-timing hooks: there is no agent, so the hooks
 * measure and send nothing; the page loads as it would without them.
 */
public class OneapmWebViewClientApiImpl implements OneapmWebViewClientApi {

    public static OneapmWebViewClientApi newApi(WebViewAdapter adapter) {
        return new OneapmWebViewClientApiImpl();
    }

    @Override
    public void onPageStarted(WebViewAdapter adapter, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebViewAdapter adapter, String url) {
    }
}
