package com.dallavo.dallavo.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and shell jobs, each driven through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked to start. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    @Test
    public void webPageOpensItsUrlUnderItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebViewActivity.startWebActivity(host, "数据中心", Api.WebViewUrl.DATA_CENTER, "首页");
        MyWebViewActivity page = follow(host, MyWebViewActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(Api.WebViewUrl.DATA_CENTER, shadowOf(webView).getLastLoadedUrl());
        assertEquals("数据中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void shareReportsSuccess() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(host, "https://m.broker.example/share", "标题", "内容", "行情-分享");
        dialog.show();
        dialog.findViewById(R.id.share_wechat_friends).performClick();
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
