/*
 * Shows a web page in a WebView, using the url, title and share flag that the static start methods
 * pass as Intent extras. initArgument reads the extras and, when sharing is on, sets up a title
 * action that opens a share dialog with the page's current url and title. initViews configures the
 * WebView, and loadData loads the url. The chrome client drives the progress bar, and the view
 * client reports finished pages to a performance API, calls hideAcc() on pages without sharing,
 * and swaps a failed page for a reload prompt.
 */
package com.dallavo.dallavo.module.news;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.callback.JsInterface;
import com.dallavo.dallavo.share.ShareDialog;

/**
 * 资讯详情的跳转页面
 */

public class WebActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;
    TextView tvReload;

    String title;
    String urlStr;
    boolean hasShare;

    /**
     * Below 99 the bar shows the progress and, without sharing, hideAcc() is called again on each
     * update; at 99 or more the bar is hidden.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 99) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (!hasShare){
                    webView.loadUrl("javascript:hideAcc()");
                }
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

        }
    };


    //Blueware需要
    private WebViewClient viewClient = new WebViewClient() {

        // Created when the first page finishes and reused for later pages.
        private OneapmWebViewClientApi api;

        @Override
        public void  onPageFinished(WebView view,  String url){
            if(api==null)
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
            super.onPageFinished(view, url);
            if (!hasShare){
                webView.loadUrl("javascript:hideAcc()");
            }

        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The super call lets the framework pass main-frame errors on to the four-argument
            // overload below, which does the recovery; this overload itself only logs.
            super.onReceivedError(view, request, error);
            int err = error.getErrorCode();
            Log.d("WebActivity","onReceivedError getErrorCode="+err);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("WebActivity","onReceivedError errorCode="+errorCode);
            // Replaces the failed page with a blank one and shows tvReload, whose click loads
            // urlStr again.
            webView.loadUrl("about:blank");
            webView.setVisibility(View.INVISIBLE);
            tvReload.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);


        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webnews;
    }

    @Override
    protected void initArgument() {
        Intent intent = getIntent();
        urlStr = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        mTitle.setText(title);
        // Only startCommActivity and startHotActivity set this to true; startDiscountActivity
        // leaves the default false, so its pages get the hideAcc() calls and no share button.
        hasShare = intent.getBooleanExtra("hasShare", false);
        if (hasShare) {
            mTitleAction1.setVisibility(View.VISIBLE);
            mTitleAction1.setImageResource(R.drawable.nav_btn_menu);
            // The share button is shown first and hidden again when isVestBag() is true, but its
            // click listener is still set.
            if (MyApplication.getInstance().isVestBag()) {
                mTitleAction1.setVisibility(View.GONE);
            }
            mTitleAction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog dialog = new ShareDialog(WebActivity.this, getUrl(), getTitleOne(), getTitleTwo());
                    dialog.show();
                }
            });

        }
    }

    @Override
    protected void initViews() {
        // progressBar must be found before initwebView installs the chrome client, because the
        // client's callbacks use it.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        initwebView();
    }

    private void initwebView() {
        webView = (WebView) findViewById(R.id.webview);
        tvReload = (TextView) findViewById(R.id.tv_failed);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the back/forward list, to which the about:blank error page was added,
                // then reloads urlStr and swaps the prompt back for the WebView.
                webView.clearHistory();
                loadData();
                webView.setVisibility(View.VISIBLE);
                tvReload.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        String ua = webSettings.getUserAgentString();
        // Appends a fixed marker to the default user agent string, which the loaded pages can
        // read.
        ua += " XinshengView";
        webSettings.setUserAgentString(ua);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Scripts in the page reach the JsInterface methods through the global name android.
        webView.addJavascriptInterface(new JsInterface(this), "android");
    }


    @Override
    protected void loadData() {
        webView.loadUrl(urlStr);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the page history; only when there is none does the
        // activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Called from NewsListFragment item clicks with the formatted detail url and the list's title,
     * with sharing on.
     */
    public static void startCommActivity(Context context, String url ,String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hasShare", true);
        context.startActivity(intent);
    }

    public static void startHotActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "热点新闻");
        intent.putExtra("hasShare", true);
        context.startActivity(intent);
    }

    public static void startDiscountActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "最新优惠");
        context.startActivity(intent);
    }




    /**
     * The share dialog reads the url and title when it is clicked, so they reflect the page
     * currently shown, which may differ from urlStr after in-page navigation.
     */
    public String getUrl() {
        return webView.getUrl();
    }

    //标题 share content
    public String getTitleOne() {
        return webView.getTitle();
    }

    /**
     * Returns the same page title as getTitleOne, so the share dialog receives the title twice.
     */
    public String getTitleTwo() {
        return webView.getTitle();
    }
}
