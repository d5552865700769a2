/*
 * Shows one web page, passed in by URL, inside a WebView, with a loading view that switches
 * between a success state and an error state. A caller starts it through startActivity, which puts
 * the address under the "url" extra. initArgument reads the address back, and initViews then sets
 * up and loads the WebView through showView. The WebViewClient stores an error code from the
 * legacy error callback and reads it when the page finishes, to choose whether the page or the
 * error state is shown, and then clears it. The loading view's retry hook reloads the same URL
 * after one second, and the back key walks the WebView history before leaving the activity.
 */
package com.dallavo.dallavo.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.callback.JsInterface;
import com.dallavo.dallavo.module.main.widget.CommonLoadingView;
import com.dallavo.dallavo.utils.XsjyLogUtil;

public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    private CommonLoadingView mLoadingView;
    private String msUrl;
    ProgressBar mProgressBar;
    /**
     * The log tag comes from the runtime class's simple name, so a subclass logs under its own
     * name.
     */
    protected String TAG = "" + this.getClass().getSimpleName().toString();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void initArgument() {
        // getStringExtra returns null when the intent carries no "url" extra, for example when it
        // was not built by startActivity below; the value goes to loadUrl unchanged.
        msUrl = getIntent().getStringExtra("url");
        XsjyLogUtil.i(TAG, "initArgument--->msUrl:" + msUrl);

    }

    @Override
    protected void initViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mLoadingView = (CommonLoadingView) findViewById(R.id.loadingView);
        // showView must run before the retry handler can fire, because the handler reads mWebView,
        // which is assigned only in showView.
        showView();
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                // A retry waits 1000 ms and then reloads the same msUrl; that load goes through
                // viewClient again, so onPageFinished decides afresh between the success and error
                // states.
                mLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(msUrl);
                    }
                }, 1000);
            }
        });
    }

    private void showView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.loadUrl(msUrl);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(viewClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0以上做混合处理
        }
        // Exposes a JsInterface bound to this activity to page scripts under the global name
        // "android"; page scripts can reach it only because JavaScript is enabled above.
        mWebView.addJavascriptInterface(new JsInterface(this), "android");
        mWebView.setWebViewClient(viewClient);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    /**
     * State shared by the page callbacks: api is created lazily by the first start or finish
     * callback, and errorCode carries a failure from the legacy onReceivedError to the next
     * onPageFinished.
     */
    private WebViewClient viewClient = new WebViewClient() {
        private OneapmWebViewClientApi api;
        // Zero means no error has been recorded for the current load; WebViewClient's ERROR_
        // constants are negative, so any code they report makes this non-zero.
        int errorCode;


        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {

            // Either onPageStarted or onPageFinished may arrive first, so each of them checks for
            // null and builds api if needed.
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            // Each call wraps a fresh adapter around the view rather than reusing the one passed
            // to newApi.
            api.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view), s, bitmap);
            super.onPageStarted(view, s, bitmap);

        }

        @Override
        public void onPageFinished(WebView view, String s) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), s);
            super.onPageFinished(view, s);
            //加载正确
            if (errorCode == 0) {
                // Example: if the legacy callback stored errorCode -2, the else branch hides the
                // page and shows the loading view's error state; a load that reports no error
                // keeps 0 and shows the page.
                mWebView.setVisibility(View.VISIBLE);
                mLoadingView.loadSuccess();
            } else {
                mWebView.setVisibility(View.INVISIBLE);
                mLoadingView.loadError();
            }
            // Reset after every finish so that the next load, such as a retry, starts clean;
            // without it, one failure would keep showing the error state on every later load.
            errorCode = 0;

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload only logs here and does not set errorCode itself.
            super.onReceivedError(view, request, error);

            XsjyLogUtil.i(TAG, "onReceivedError--->error:" + error.toString());
        }

        //处理http请求错误。这里就是404的回掉
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP error responses such as 404 are only logged and never set errorCode, so a page
            // like that still counts as a successful load in onPageFinished.
            XsjyLogUtil.i(TAG, "onReceivedHttpError--->errorResponse:" + errorResponse);
        }

        // In this legacy callback the errorCode parameter shadows the field, so the assignment
        // below needs this. to store the code for onPageFinished.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            XsjyLogUtil.i(TAG, "onReceivedError--->errorCode:" + errorCode);
            XsjyLogUtil.i(TAG, "onReceivedError--->description:" + description);
            XsjyLogUtil.i(TAG, "onReceivedError--->failingUrl:" + failingUrl);
            //加载错误
            this.errorCode = errorCode;

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link the page navigates to in this same WebView; returning true tells
            // WebView the URL is handled, since loadUrl has already started it.
            view.loadUrl(url);
            return true;
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is no history left does the
        // key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Entry point for callers: it packs the address under the "url" key that initArgument reads.
     */
    public static void startActivity(Context context, String msUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", msUrl);
        context.startActivity(intent);
    }
}
