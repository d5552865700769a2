/*
 * Hosts one fixed live-stream web page in a WebView and keeps the toolbar, progress bar and
 * failure text in step with it. initView finds the views, wires the refresh and back buttons, then
 * calls setWebView to configure the WebView and attach the two client objects below. loadData
 * loads the page and arms a flag, so the next history update wipes the back stack; the back
 * button's visibility then follows whether the WebView can still go back. Showing the fragment
 * again reloads only when at least five minutes have passed since the last recorded fetch.
 */
package com.dallavo.dallavo.module.main;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.callback.JsInterface;
import com.dallavo.dallavo.utils.StatusBarUtil;

public class VideoLiveFragment extends BaseFragment {
    /**
     * Refresh interval in milliseconds: 1000 * 60 * 5 = 300000, or five minutes.
     */
    private final long FETCH_TIME=1000*60*5;
    /**
     * Starts at construction time and is moved forward only by isNeedToRefresh, not by loadData.
     */
    private long lastFetchTiome=System.currentTimeMillis();//上次加载网页的时间


    private boolean isFirstInit=true;
    /**
     * 下次记录访问历史时是否需要清除历史记录
     */
    private boolean isNeedToClearHistory=false;

    WebView webView;
    ProgressBar progressBar;
    TextView tvFailed;
    private ImageView imgBack;
    /**
     * Time of the most recent switch to visible, set in onHiddenChanged and compared in
     * isNeedToRefresh.
     */
    private long nowVisibleTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_direct_seeding;
    }

    private void setWebView() {
        tvFailed = (TextView) getView().findViewById(R.id.tv_failed);
        tvFailed.setVisibility(View.GONE);
        // Retry after a load error: history is cleared before reloading, so back navigation cannot
        // return to the blank error page.
        tvFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.clearHistory();
                loadData();
                webView.setVisibility(View.VISIBLE);
                tvFailed.setVisibility(View.GONE);
            }
        });
        webView = (WebView) getView().findViewById(R.id.webView_video);
        // The chrome client drives the progress bar; the view client handles errors, history and
        // the back button.
        webView.setWebChromeClient(chromeClient);
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setAllowFileAccess(true);
        websetting.setUseWideViewPort(true);
        websetting.setDomStorageEnabled(true);//打开DOM存储供JS调用
        websetting.setLoadWithOverviewMode(true);
        // Appends a marker to the stock user agent, so the page can tell it is running inside this
        // app.
        String ua = websetting.getUserAgentString() + " LiveAppView";
        websetting.setUserAgentString(ua);
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes a JsInterface instance to page scripts under the global name "android".
        webView.addJavascriptInterface(new JsInterface(), "android");
        webView.setWebViewClient(viewClient);
        websetting.setBlockNetworkImage (false);
        if (Build.VERSION.SDK_INT >= 21) {
            websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    /**
     * The layout must already be inflated, since every lookup goes through getView().
     */
    @Override
    protected void initView() {
        Toolbar mtoolbar = (Toolbar)getView().findViewById(R.id.mtoolbar);
        ImageView img_refresh = (ImageView) getView().findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.setVisibility(View.VISIBLE);
                tvFailed.setVisibility(View.GONE);
                loadData();
            }
        });
        imgBack=(ImageView) getView().findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canGoback();
            }
        });
        StatusBarUtil.setPaddingSmart(getActivity(), mtoolbar);
        centerToolbarTitle(mtoolbar);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        // Runs last, so tvFailed and webView are assigned before any of the click listeners above
        // can fire.
        setWebView();
    }

    @Override
    protected void loadData() {
        // Does nothing before setWebView has created the WebView.
        if (webView!=null){
            // Armed before loading so that doUpdateVisitedHistory clears the back stack once this
            // page enters the history.
            isNeedToClearHistory = true;
            webView.loadUrl("https://m.livestream.example/zhibo/index.html");
        }
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Calls the page's hideAcc script again each time a title arrives.
            webView.loadUrl("javascript:hideAcc()");
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Treats 99 as complete and hides the bar; below that, the bar shows the current
            // percentage and hideAcc is called again.
            if (newProgress >= 99) {
                progressBar.setVisibility(View.GONE);
            } else {
                webView.loadUrl("javascript:hideAcc()");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };

    WebViewClient viewClient = new WebViewClient() {
        private OneapmWebViewClientApi apmApi;

        @Override
        public void onPageFinished(WebView view, String url) {
            // The monitoring API is created lazily on the first finished page and reused for later
            // ones.
            if(this.apmApi == null) {
                this.apmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            this.apmApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
            VideoLiveFragment.this.webView.loadUrl("javascript:hideAcc()");
        }



        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Swaps in a blank page and hides the WebView while keeping its layout space, so the
            // retry text is shown in its place.
            VideoLiveFragment.this.webView.loadUrl("about:blank");
            VideoLiveFragment.this.webView.setVisibility(View.INVISIBLE);
            tvFailed.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            VideoLiveFragment.this.webView.loadUrl("javascript:hideAcc()");
            // Skipped when the fragment is detached, so the back button is touched only while an
            // activity is attached.
            if (getActivity() != null) {
                if (VideoLiveFragment.this.webView.canGoBack()) {
                    imgBack.setVisibility(View.VISIBLE);
                }else{
                    imgBack.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // One-shot: the flag is cleared before clearHistory, so only the first history entry
            // after loadData resets the back stack.
            if (isNeedToClearHistory) {
                isNeedToClearHistory = false;
                VideoLiveFragment.this.webView.clearHistory();
            }
        }
    };

    @Override
    public String getScreenName() {
        return "解盘";
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment's WebView stays paused; onHiddenChanged resumes it when the fragment
        // is shown again.
        if (!isHidden()) {
            webView.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            webView.onPause();
        }else{
            nowVisibleTime=System.currentTimeMillis();
            webView.onResume();
            if (isNeedToRefresh()){
                loadData();
            }
        }
    }

    /**
     * 根据距上次加载的时间差判断是否需要重新加载
     * 需要重新加载时会记录本次时间
     */
    private boolean isNeedToRefresh() {
        // Example: last fetch at T, shown at T+200000 gives 200000 < 300000, so no reload; shown
        // at T+310000 gives a reload and moves the fetch time to T+310000.
        if (nowVisibleTime - lastFetchTiome >= FETCH_TIME) {
            lastFetchTiome=nowVisibleTime;
            return true;
        }
        return false;
    }



    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before destroy() is called.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
        }
    }
    /**
     * Returns true after stepping back in the page history, and false when there is no WebView or
     * nothing to go back to.
     */
    @Override
    public boolean canGoback() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
