/*
 * Shows the news page in a WebView paired with a loading view. initView configures the WebView,
 * exposes JsInterface to page scripts under the name "android", and gives the loading view a retry
 * handler. loadData performs the first load. The WebViewClient reports page events to the
 * performance-monitoring API. It uses any error recorded during a load to choose the success or
 * error state, and keeps links on the news host inside the WebView while sending other links to
 * outside apps. canGoback lets the hosting activity route Back into web history.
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
import com.dallavo.dallavo.module.main.widget.CommonLoadingView;

public class InformationFragment extends BaseFragment {

    WebView webView;

    private CommonLoadingView mLoadingView;

    /**
     * Only defers to the default behaviour, so no progress indicator is driven from here.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient viewClient = new WebViewClient() {
        // Holds the last error code reported since the previous onPageFinished; 0 means the load
        // had no error.
        int errorCode;

        private OneapmWebViewClientApi api;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // The monitoring API is built from the first WebView that triggers a callback, because
            // no view exists when this client object is constructed.
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view), url, bitmap);
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
            super.onPageFinished(view, url);

            // A nonzero code stored by onReceivedError hides the page and shows the error state.
            // Resetting to 0 afterwards lets a later successful retry show the page again.
            if (errorCode == 0) {
                webView.setVisibility(View.VISIBLE);
                mLoadingView.loadSuccess();
            } else {
                webView.setVisibility(View.INVISIBLE);
                mLoadingView.loadError();
            }
            errorCode = 0;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The code is only recorded here; the visible switch to the error state waits for
            // onPageFinished.
            this.errorCode = errorCode;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Both the scheme and the host must match. For example, an https link on the news host
            // loads in place, while a link to another host or a non-web scheme becomes an
            // ACTION_VIEW intent.
            if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                    && "m.company.example".equals(uri.getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // If no app can handle the intent, the exception is swallowed and the tap does
                    // nothing.
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can open this link
                }
            }
            // Returning true tells the WebView this method has handled the navigation, for both
            // branches.
            return true;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consultation;
    }

    @Override
    protected void initView() {
        webView = (WebView) getView().findViewById(R.id.webView_information);
        mLoadingView = (CommonLoadingView) getView().findViewById(R.id.loadingView);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so the page can run scripts and call the object registered below.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.addJavascriptInterface(new JsInterface(this), "android");

        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                // The retry waits one second before reloading the news page. The new load then
                // goes through onPageFinished again to pick success or error.
                mLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("http://m.company.example/news/index.html");
                    }
                }, 1000);

            }
        });

    }

    @Override
    protected void loadData() {
        webView.loadUrl("http://m.company.example/news/index.html");
    }


    //判断webview是否可以返回，交于activity处理
    @Override
    public boolean canGoback() {
        // Returns true when it used Back to go back in the web history. Returns false so the
        // activity handles Back when there is no page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }
}
