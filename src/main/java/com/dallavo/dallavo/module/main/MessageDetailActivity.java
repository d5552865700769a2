/*
 * Shows one message fetched by the detail id and type passed in by MessageActivity. loadData
 * builds a timestamped secret key from the account, or from guest defaults, and requests the
 * message. On success it logs an event, fills the title and time, and renders the HTML body in a
 * WebView. MyWebViewClient makes images fit the width once a page finishes, and sends every
 * clicked link to MyWebViewActivity. onDestroy repeats the same detail request with the stored
 * key.
 */
package com.dallavo.dallavo.module.main;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.NetBaseActivity;
import com.dallavo.dallavo.bean.http.MyMsgDetailEntity;
import com.dallavo.dallavo.callback.JsInterface;
import com.dallavo.dallavo.database.manager.GlobalDBManager;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.SecretKeyUtil;

public class MessageDetailActivity extends NetBaseActivity {

    @Bind(R.id.tv_msg_title)
    TextView tvTitle;

    @Bind(R.id.tv_msg_time)
    TextView tvTime;

    @Bind(R.id.tv_msg_content)
    WebView tvContent;

    /**
     * Guest defaults; loadData replaces these with the stored credentials only when the user is
     * not a guest.
     */
    private String account = "0";
    private String psd = "";
    private String detailid;
    private String detailtype;
    private String timespan;
    private String secretKey;

    @Override
    protected int getLayoutId() {
        return R.layout.announcement_details;
    }

    @Override
    protected void initViews() {

        mTitle.setText("消息详情");
        WebSettings settings = tvContent.getSettings();

        // Text is scaled to 85%, which also shrinks the 18px wrapper set in covertContent.
        tvContent.getSettings().setTextZoom(85);

        tvContent.getSettings().setDefaultFontSize(15);
        tvContent.getSettings().setDefaultFixedFontSize(15);

        settings.setJavaScriptEnabled(true);
        tvContent.setWebViewClient(new MyWebViewClient());

        // Guests record the read status locally by detailid, which must already be set by
        // initArgument.
        if (LoginState.instance().isGuest()) {
            GlobalDBManager.getInstance().writeMessageReadStatus(detailid);
        }
        // Exposes JsInterface to page scripts as window.android; this needs the JavaScript setting
        // enabled above.
        tvContent.addJavascriptInterface(new JsInterface(this), "android");
    }


    @Override
    protected void initArgument() {
        // getExtras() must not be null here, so the activity has to be started with a bundle such
        // as the one MessageActivity builds.
        detailid = getIntent().getExtras().getString("detailid");
        detailtype = getIntent().getExtras().getString("detailtype");
    }

    @Override
    protected void loadData() {
        if (!LoginState.instance().isGuest()) {
            account = UserManager.instance().getAccount();
            psd = UserManager.instance().getPasswd();
        }
        // The key is derived from the current epoch milliseconds, so each loadData call sends a
        // fresh timespan and secretKey pair.
        timespan = System.currentTimeMillis() + "";
        secretKey = SecretKeyUtil.getSecretKey(account, psd, timespan);

        HttpManage.get_my_message_detail(account, psd, secretKey, timespan, detailid, detailtype, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                MyMsgDetailEntity myMsgDetailEntity = JsonUtil.gson.fromJson(result, MyMsgDetailEntity.class);
                // When IsSuccess is false the views stay empty and nothing is logged.
                if (myMsgDetailEntity.IsSuccess) {
                    // detailtype selects the analytics category; a type outside these four logs
                    // nothing but still renders the message.
                    switch (detailtype) {
                        case "all":
                            EventCountUtil.sendEvent("我的-消息中心-全部", myMsgDetailEntity.Message.time, "消息详情");
                            break;
                        case "notice":
                            EventCountUtil.sendEvent("我的-消息中心-重要公告", myMsgDetailEntity.Message.time, "消息详情");
                            break;
                        case "promotions":
                            EventCountUtil.sendEvent("我的-消息中心-最新优惠", myMsgDetailEntity.Message.time, "消息详情");

                            break;
                        case "service":
                            EventCountUtil.sendEvent("我的-消息中心-资金提示", myMsgDetailEntity.Message.time, "消息详情");

                            break;
                    }


                    tvTitle.setText(myMsgDetailEntity.Message.title);
                    tvTime.setText(myMsgDetailEntity.Message.time);
                    String convertContent = covertContent(myMsgDetailEntity.Message.content.trim());
                    tvContent.loadDataWithBaseURL("", convertContent, "text/html", "utf-8", null);
                }
            }
        });

    }

    @Override
    public String getScreenName() {
        return "消息详情";
    }

    public String covertContent(String content) {
        String warp = "<div style='font-size:18px;'>%s</div>";

        // Sets a base size and strips the nowrap style so long lines wrap. For example, "<p
        // style='white-space:nowrap;'>Hi</p>" becomes "<div style='font-size:18px;'><p
        // style=''>Hi</p></div>".
        String result = String.format(warp, content).replaceAll("white-space:nowrap;", "");
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reuses the timespan and secretKey computed in loadData instead of generating new ones,
        // and ignores the response.
        HttpManage.get_my_message_detail(account, psd, secretKey, timespan, detailid, detailtype, new HttpListener() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }

    private void imgReset() {
        if (tvContent != null) {
            // Runs a script in the loaded page that sets every img to 100% width and auto height,
            // so images fit the view and keep their aspect ratio.
            tvContent.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "var img = objs[i];       " +
                    "img.style.width = '100%';       " +
                    "img.style.height = 'auto';   " +
                    "}" +
                    "})()");
        }
    }

    private class MyWebViewClient extends WebViewClient {
        private OneapmWebViewClientApi api;

        @Override
        public void onPageFinished(WebView webView, String page) {
            // The monitoring API object is created on the first finished page and reused
            // afterwards, while a new adapter is wrapped on each call.
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(webView), page);

            super.onPageFinished(webView, page);
            // Runs after load finishes so that the img elements already exist in the page.
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyWebViewActivity.startJumpSuperActivity(MessageDetailActivity.this,url,"首页-名师推荐-");
            return true;
        }
    }
}
