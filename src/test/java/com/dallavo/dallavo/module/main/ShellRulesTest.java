/*
 * Holds narrower checks of the shell. Several of them build a single component directly on a bare
 * Activity instead of going through launch. The StandInServer is shared by the class: one test
 * freezes its trade prices and sets GOLD above, then below, the previous close, and the class
 * teardown sets prices moving again before stopping the server. Each test starts after
 * Ui.releaseEventBus, and MyReceiver.hasPush is reset after each test so push state does not reach
 * the next one. waitUntil and launch poll in 16 ms looper frames and follow the guide to
 * MainActivity, like the ones in ShellJobsTest.
 */
package com.dallavo.dallavo.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dallavo.dallavo.MyReceiver;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.Ui;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.module.guide.GuideActivity;
import com.dallavo.dallavo.module.home.HomeFragment;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.event.UnReadMessageEvent;
import com.dallavo.dallavo.module.dialog.UpdateVersionDialog;
import com.dallavo.dallavo.view.TabBottomGroup;
import com.dallavo.dallavo.view.entity.TabBottomEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The rules the shell rests on: web page error and retry, the forced update, which unread mark
 * the My tab shows to guests and to logged-in users, Back on the live tab, and the signs and
 * colours of the home quote row.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Turns price moves back on, since the quote test switches them off, before the server
        // stops.
        server.trade.setMoving(true);
        server.stop();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertTrue(condition.call());
    }

    private static MainActivity launch() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        if (!guide.isFinishing()) {
            guide.findViewById(R.id.btn_jump).performClick();
        }
        // Built from the intent the guide asked for, whether the guide finished itself or was
        // skipped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void backOnTheLiveTabWalksTheWebHistoryBeforeItAsksToLeave() {
        MainActivity main = launch();
        ((TabBottomGroup) main.findViewById(R.id.tabBottomGroup)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView live = shown(main).getView().findViewById(R.id.webView_video);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the live page has back history, Back is consumed and calls goBack once, with no
        // toast.
        shadowOf(live).setCanGoBack(true);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(live).getGoBackInvocations());
        // Null: no exit warning has been shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // With no history left, Back falls through to the exit warning, and a single press does
        // not finish the activity.
        shadowOf(live).setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aQuoteAboveThePreviousCloseIsSignedPlusInTheUpColourBelowItMinusInTheDownColour() throws Exception {
        MainActivity main = launch();
        HomeFragment home = (HomeFragment) shown(main);
        final RecyclerView list = home.getView().findViewById(R.id.home_recyclerView);
        // Waits for both the quote row and GOLD's symbol data, whose Close serves as the previous
        // close.
        waitUntil(() -> list.findViewById(R.id.quotation_RecyclerView) != null && SymbolManager.instance().getSymbol("GOLD") != null);
        final RecyclerView quotes = list.findViewById(R.id.quotation_RecyclerView);
        double close = SymbolManager.instance().getSymbol("GOLD").Close;
        // Stops the server's own price moves so only the prices set here reach the app.
        server.trade.setMoving(false);
        // Example: with a close of 1900 the price becomes 1910, above the close, so the percentage
        // must start with + in the up colour. Later 1890, below the close, must give - in the down
        // colour.
        server.trade.setPrice("GOLD", close + 10);
        waitUntil(() -> gold(quotes).startsWith("+"));
        assertEquals(TradeUtil.UpColor(main.getResources()), goldPercent(quotes).getCurrentTextColor());
        server.trade.setPrice("GOLD", close - 10);
        waitUntil(() -> gold(quotes).startsWith("-"));
        assertEquals(TradeUtil.DownColor(main.getResources()), goldPercent(quotes).getCurrentTextColor());
    }

    /** GOLD sorts first in the quote row. */
    private static TextView goldPercent(RecyclerView quotes) {
        // Reads child 0, relying on GOLD sorting first in the quote row.
        return quotes.getChildAt(0).findViewById(R.id.tv_current_percentage);
    }

    private static String gold(RecyclerView quotes) {
        // Empty while no quote child is laid out, so the wait keeps polling instead of throwing.
        return quotes.getChildCount() == 0 ? "" : goldPercent(quotes).getText().toString();
    }

    @Before
    public void releaseEventBus() throws Exception {
        Ui.releaseEventBus();
    }

    @After
    public void noPush() {
        // Reset after each test so a push received in one test does not mark the tab in the next.
        MyReceiver.hasPush = false;
    }

    @Test
    public void aWebPageThatFailsOffersARetryThatLoadsItAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://m.broker.example/activity/index.html";
        // The title and URL travel in the intent and are read back by building the started
        // activity from it.
        MyWebViewActivity.startWebActivity(host, "活动", url, "首页");
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        View loading = page.findViewById(R.id.loadingView);
        TextView text = loading.findViewById(R.id.tv_loading);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A host lookup error followed by page finished must leave the loading view up, show the
        // failure text and make the web view invisible.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals("加载失败，点击重试", text.getText().toString());

        // Tapping the loading view retries. Its text changes at once, and the reload is seen after
        // the looper clock moves 1 s.
        loading.performClick();
        assertEquals("加载中...", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // When the retried page finishes with no new error, the loading view goes and the page
        // shows.
        client.onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateVersionDialog dialog = new UpdateVersionDialog(host);
        dialog.setNewVersion("3.0.0");
        // Forced: the cancel button is gone, Back leaves the dialog up, and Update opens the link
        // while the dialog stays showing.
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
        // Five entries with indexes 0 to 4; the fifth tab's view is then found by its tag, 4.
        for (int i = 0; i <= 4; i++) {
            list.add(new TabBottomEntity(R.drawable.icon_my_unpress, R.drawable.icon_my_ispress, i, "t" + i));
        }
        tabs.setData(list, null);
        tabs.notifyDataChanged();
        View dot = tabs.findViewWithTag(4).findViewById(R.id.unreadpoint);
        try {
            LoginState.instance().setUserType(LoginState.TYPE_GUEST);
            // A guest gets no mark from an unread count of 3.
            EventBus.getDefault().post(new UnReadMessageEvent(3));
            assertEquals(View.GONE, dot.getVisibility());
            // A push notification broadcast to the app's package, followed by a count of 0, must
            // show the mark for a guest.
            host.sendBroadcast(new android.content.Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                    .setPackage(host.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            EventBus.getDefault().post(new UnReadMessageEvent(0));
            assertEquals(View.VISIBLE, dot.getVisibility());

            // For a real user the mark follows the count: hidden at 0, shown at 2.
            LoginState.instance().setUserType(LoginState.TYPE_REAL);
            EventBus.getDefault().post(new UnReadMessageEvent(0));
            assertEquals(View.GONE, dot.getVisibility());
            EventBus.getDefault().post(new UnReadMessageEvent(2));
            assertEquals(View.VISIBLE, dot.getVisibility());
        } finally {
            // Unregisters the group from the default EventBus even if an assert fails, so it gets
            // no events posted by later tests.
            EventBus.getDefault().unregister(tabs);
        }
    }
}
