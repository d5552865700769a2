/*
 * Shows a web page in a WebView with a loading view over it: initView sets up the settings, the
 * clients and a JS bridge, loadData starts the load, and the WebViewClient callbacks decide
 * whether the page or the loading view's error state is shown. onReceivedError records the error
 * code and onPageFinished reads and resets it, so each finished load is judged by the errors
 * reported since the previous one. The loading view's retry reloads the same address after one
 * second, and canGoback steps back in the page's history and reports whether it did.
 */
package com.dallavo.dallavo.module.main;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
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

public class SupermarketFragment extends BaseFragment {
    WebView webView;
    private CommonLoadingView mLoadingView;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient viewClient = new WebViewClient() {
        // Created lazily by whichever of onPageStarted or onPageFinished runs first; each call
        // still wraps the WebView in a new adapter.
        private OneapmWebViewClientApi api;
        // 0 means no error since the last finished load; any nonzero code makes the next
        // onPageFinished show the error state.
        int errorCode;

        @Override
        public void onPageStarted(WebView view, String url, final Bitmap bitmap) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view), url, bitmap);
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
            super.onPageFinished(view, url);
            if (errorCode == 0) {
                webView.setVisibility(View.VISIBLE);
                mLoadingView.loadSuccess();
            } else {
                webView.setVisibility(View.INVISIBLE);
                mLoadingView.loadError();
            }
            // Reset after every finish so that a successful retry is not judged by the previous
            // failure.
            errorCode = 0;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            this.errorCode = errorCode;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning super's result lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, request);
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supermarket;
    }

    @Override
    protected void initView() {
        // getView() must already be non-null, so this has to run after the fragment's view is
        // created.
        webView = (WebView) getView().findViewById(R.id.webview_supermarket);
        mLoadingView = (CommonLoadingView) getView().findViewById(R.id.loadingView);
        // WebView加载web资源
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        // 开启JavaScript支持
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        // Appends a fixed token to the default user agent, so every request the page makes carries
        // it.
        String ua = webSettings.getUserAgentString() + " XinshengView";
        webSettings.setUserAgentString(ua);
        // Cached resources are used even when expired, and the network only when nothing is
        // cached, so a reload may show a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //注册JS接口
        webView.addJavascriptInterface(new JsInterface(this), "android");

        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                // postDelayed on the loading view runs the reload on the main thread after 1000
                // ms.
                mLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("https://m.broker.example/activity/index.html");
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void loadData() {
        webView.loadUrl("https://m.broker.example/activity/index.html");
    }

    @Override
    public boolean canGoback() {
        boolean handled = false;
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            handled = true;
        }
        return handled;
    }
}
