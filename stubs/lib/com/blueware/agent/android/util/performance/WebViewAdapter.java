package com.blueware.agent.android.util.performance;

/**
 * Stand-in for the OneAPM (blueware) agent's WebViewAdapter: what the agent's page hooks are
 * handed for a WebView. With no agent there is nothing to keep of it.
 */
public class WebViewAdapter {

    WebViewAdapter() {
    }
}
