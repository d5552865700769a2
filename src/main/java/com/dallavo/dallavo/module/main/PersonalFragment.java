/*
 * Shows a web page inside a WebView and swaps between the page and a loading/error view depending
 * on how each load ends. initView wires the views, WebView settings, a JavaScript bridge and a
 * retry handler. loadData then picks one of two URLs from LoginState.instance().isReal(), so it
 * needs initView to have run first, because webView is only assigned there. The anonymous
 * WebViewClient carries each load's result between callbacks in its errorCode field:
 * onReceivedError records a code, and onPageFinished reads it to choose success or error and then
 * clears it. Links on the same host stay in the WebView, and any other link is handed to the
 * system.
 */
package com.dallavo.dallavo.module.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.callback.JsInterface;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.module.main.widget.CommonLoadingView;

public class PersonalFragment extends BaseFragment {

    WebView webView;
    private CommonLoadingView mLoadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        // Both lookups cast without checks, so the fragment layout must hold these two ids with
        // these view types, and getView() must already return the inflated view.
        webView = (WebView) getView().findViewById(R.id.webView_personal);
        mLoadingView = (CommonLoadingView) getView().findViewById(R.id.loadingView);
        // Both clients are field initializers, so they already exist once the constructor finishes
        // and are non-null here.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDatabaseEnabled(true);

        // Page scripts reach the JsInterface instance through the global object named android.
        webView.addJavascriptInterface(new JsInterface(this), "android");

        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                // The retry waits 1000 ms before reloading, and the URL is chosen again when the
                // delay ends, so a login-state change in between is picked up.
                mLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LoginState.instance().isReal()) {
                            webView.loadUrl("https://muc.broker.example/uc/index.aspx");
                        } else {
                            webView.loadUrl("https://muc.broker.example/uc/simulateIndex.aspx");
                        }
                    }
                }, 1000);
            }
        });

    }

    @Override
    protected void loadData() {
        if (LoginState.instance().isReal()) {
            webView.loadUrl("https://muc.broker.example/uc/index.aspx");
        } else {
            webView.loadUrl("https://muc.broker.example/uc/simulateIndex.aspx");
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


    };


    private WebViewClient viewClient = new WebViewClient() {

        // Zero means no error has been seen during the current load; WebView passes nonzero codes
        // to onReceivedError, so any reported error flips the outcome.
        int errorCode;
        // Created lazily by whichever page callback fires first, then reused for every later page.
        private OneapmWebViewClientApi api;

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
            }
            api.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(webView), s, bitmap);
            super.onPageStarted(webView, s, bitmap);

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(webView), s);

            super.onPageFinished(webView, s);
            // Example: a load that called onReceivedError with -2 reaches here with errorCode -2,
            // so the page is hidden and loadError is shown. Resetting to 0 below keeps that result
            // from carrying into the next load.
            if (errorCode == 0) {
                PersonalFragment.this.webView.setVisibility(View.VISIBLE);
                mLoadingView.loadSuccess();
            } else {
                PersonalFragment.this.webView.setVisibility(View.INVISIBLE);
                mLoadingView.loadError();
            }
            errorCode = 0;

        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            errorCode = i;
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Both paths return true, so the WebView never follows a link by itself: same-host
            // links are reloaded explicitly and others go to an outside app. A link such as
            // tel:123 has no host, so getHost() returns null, equalsIgnoreCase gives false and the
            // link takes the intent path.
            Uri uri = Uri.parse(s);
            if ("muc.broker.example".equalsIgnoreCase(uri.getHost())) {
                webView.loadUrl(s);
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the start succeed from the WebView's context even when that
                // context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no handler for this link
            }
            return true;
        }
    };

    /**
     * Returns true when it handled the back press by stepping back in WebView history, and false
     * so the caller handles it.
     */
    @Override
    public boolean canGoback() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


}
