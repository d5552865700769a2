package com.dallavo.dallavo.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dallavo.dallavo.MyReceiver;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.event.UnReadMessageEvent;
import com.dallavo.dallavo.module.dialog.UpdateVersionDialog;
import com.dallavo.dallavo.view.TabBottomGroup;
import com.dallavo.dallavo.view.entity.TabBottomEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The rules the shell rests on: web page error and retry, the forced update, and which unread
 * mark the My tab shows to guests and to logged-in users.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    @After
    public void noPush() {
        MyReceiver.hasPush = false;
    }

    @Test
    public void aWebPageThatFailsOffersARetryThatLoadsItAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://m.broker.example/activity/index.html";
        MyWebViewActivity.startWebActivity(host, "活动", url, "首页");
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        View loading = page.findViewById(R.id.loadingView);
        TextView text = loading.findViewById(R.id.tv_loading);
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals("加载失败，点击重试", text.getText().toString());

        loading.performClick();
        assertEquals("加载中...", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateVersionDialog dialog = new UpdateVersionDialog(host);
        dialog.setNewVersion("3.0.0");
        dialog.isForce(true);
        dialog.setUpdateUrl("https://m.broker.example/app/dallavo.apk");
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.onBackPressed();
        dialog.findViewById(R.id.btn_update).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("https://m.broker.example/app/dallavo.apk",
                shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void guestsSeeTheMarkForAPushUsersForAnUnreadCount() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TabBottomGroup tabs = new TabBottomGroup(host);
        ArrayList<TabBottomEntity> list = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            list.add(new TabBottomEntity(R.drawable.icon_my_unpress, R.drawable.icon_my_ispress, i, "t" + i));
        }
        tabs.setData(list, null);
        tabs.notifyDataChanged();
        View dot = tabs.findViewWithTag(4).findViewById(R.id.unreadpoint);
        try {
            LoginState.instance().setUserType(LoginState.TYPE_GUEST);
            EventBus.getDefault().post(new UnReadMessageEvent(3));
            assertEquals(View.GONE, dot.getVisibility());
            host.sendBroadcast(new android.content.Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                    .setPackage(host.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            EventBus.getDefault().post(new UnReadMessageEvent(0));
            assertEquals(View.VISIBLE, dot.getVisibility());

            LoginState.instance().setUserType(LoginState.TYPE_REAL);
            EventBus.getDefault().post(new UnReadMessageEvent(0));
            assertEquals(View.GONE, dot.getVisibility());
            EventBus.getDefault().post(new UnReadMessageEvent(2));
            assertEquals(View.VISIBLE, dot.getVisibility());
        } finally {
            EventBus.getDefault().unregister(tabs);
        }
    }
}
