/*
 * Runs the app's shell from its launcher under Robolectric against a StandInServer. launch builds
 * GuideActivity, skips it if it stays open, and follows its intent to MainActivity; from there
 * each test drives tabs, dialogs, the home list and web pages. The server is shared by the class,
 * and before each test its latest version is cleared, so an update dialog appears only when a test
 * sets one. Two tests stop the server to cut the network and start a new one in a finally block.
 * idle, follow and waitUntil run the main looper so posted and delayed work happens before each
 * check.
 */
package com.dallavo.dallavo.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.dialog.ActivityDialog;
import com.dallavo.dallavo.module.dialog.UpdateVersionDialog;
import com.dallavo.dallavo.module.guide.GuideActivity;
import com.dallavo.dallavo.module.home.HomeFragment;
import com.dallavo.dallavo.module.teacher.TeacherInfoActivity;
import com.dallavo.dallavo.module.trade.MarketFragment;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.view.TabBottomChild;
import com.dallavo.dallavo.view.TabBottomGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The shell jobs (2-9; the start itself is LauncherTest), each from the launcher through the
 * screens a user taps, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * Replaced when a test restarts the server, so the helpers read this field each time rather
     * than keep their own reference.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void noNewerVersion() {
        // With no version, no URL and no forcing, the server offers no newer version.
        server.http.content.setLatestVersion(null, null, false, null);
    }

    private static void idle() {
        // Runs every main looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper run (frames included) until the condition holds, for up to 20 s. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each one 16 ms frame of looper time plus 100 ms of real sleep: about
        // 20 s of wall time but only 3.2 s on the looper clock.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(100);
        }
        // One more frame after the loop, so work posted by the last change runs before the final
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertTrue(condition.call());
    }

    /** Starts the activity that the given one asked to start. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Consumes the started intent, so it must come straight after the action that started the
        // activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume, and idle then runs the work
        // it posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    /** The launcher: the guide on the first run, then the tabs. */
    private static ActivityController<MainActivity> launch() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // If the guide finished itself, it has already started the next screen and the skip button
        // is left alone. Either way follow reads the intent the guide sent.
        if (!guide.isFinishing()) {
            guide.findViewById(R.id.btn_jump).performClick();
        }
        return follow(guide, MainActivity.class);
    }

    private static Fragment shown(MainActivity main) {
        // Returns the first fragment in R.id.container that is not hidden, or null if there is
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) return f;
        }
        return null;
    }

    private static void tab(MainActivity main, int index) {
        ((TabBottomGroup) main.findViewById(R.id.tabBottomGroup)).getChildAt(index).performClick();
        idle();
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // Returns the first dialog of the given type, among those shown so far, that is still
        // showing; dismissed ones are passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        return null;
    }

    private static HomeFragment home(MainActivity main) {
        // Takes the first fragment the manager holds as the home fragment.
        return (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private static RecyclerView homeList(MainActivity main) throws Exception {
        final RecyclerView list = home(main).getView().findViewById(R.id.home_recyclerView);
        // Seven adapter items and more than one laid-out child mean the home rows are filled and
        // drawn.
        waitUntil(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 1);
        return list;
    }

    @Test
    public void tabsDeepJumpsAndDoubleBack() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        tab(main, 1);
        assertTrue(shown(main) instanceof MarketFragment);
        tab(main, 2);
        assertTrue(shown(main) instanceof GuestGuideFragment);
        tab(main, 3);
        assertTrue(shown(main) instanceof VideoLiveFragment);
        tab(main, 4);
        assertTrue(shown(main) instanceof MyFragment);
        assertEquals("我的", ((TextView) ((TabBottomGroup) main.findViewById(R.id.tabBottomGroup))
                .getChildAt(4).findViewById(R.id.tv_tab_title)).getText().toString());
        // a screen deep in the app sends the user back to a tab
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("jumpIndex", 1));
        // jumpIndex 1 must bring the market tab back, here after the My tab was shown.
        idle();
        assertTrue(shown(main) instanceof MarketFragment);
        // Back once warns, Back again within 2 s leaves
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second Back straight after finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        launch();
        // Waiting for both the popup and a CheckVersion request means the version check has been
        // made before the test asserts that no update dialog is shown.
        waitUntil(() -> dialog(ActivityDialog.class) != null && server.http.requests.toString().contains("CheckVersion"));
        assertNull(dialog(UpdateVersionDialog.class));

        // Now the server offers 2.4.0, not forced, so a second launch must show the update dialog.
        server.http.content.setLatestVersion("2.4.0", "https://m.broker.example/app/dallavo.apk", false, "更稳定");
        launch();
        waitUntil(() -> dialog(UpdateVersionDialog.class) != null);
        UpdateVersionDialog update = dialog(UpdateVersionDialog.class);
        assertEquals("发现新版本 2.4.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        // The link's intent is read from the application's shadow rather than from an activity's.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.broker.example/app/dallavo.apk", browser.getDataString());
        // Not forced, so the dialog closes once Update is tapped.
        assertFalse(update.isShowing());
    }

    @Test
    public void hotActivityPopupOpensItsLink() throws Exception {
        MainActivity main = launch().get();
        waitUntil(() -> dialog(ActivityDialog.class) != null);
        // Tapping the popup's view must start MyWebViewActivity on the activity's link.
        dialog(ActivityDialog.class).findViewById(R.id.activity_view).performClick();
        MyWebViewActivity page = follow(main, MyWebViewActivity.class).get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://m.broker.example/activity/winter.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeShowsANoticeWhenTheNetworkDrops() throws Exception {
        MainActivity main = launch().get();
        RecyclerView list = homeList(main);
        assertEquals(View.GONE, list.findViewById(R.id.tv_netconnect).getVisibility());
        // the connection drops: the servers are out of reach and the system says so
        server.stop();
        try {
            ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitUntil(() -> list.findViewById(R.id.tv_netconnect).getVisibility() == View.VISIBLE);
        } finally {
            // Runs even when the wait fails, so later tests in the class still have a running
            // server in the field.
            server = StandInServer.start();
        }
    }

    @Test
    public void homeRowsComeFromTheServerAndRefreshOnPull() throws Exception {
        MainActivity main = launch().get();
        RecyclerView list = homeList(main);
        ViewPager banners = list.findViewById(R.id.banner_viewpager);
        assertEquals(2, banners.getAdapter().getCount());
        RecyclerView quotes = list.findViewById(R.id.quotation_RecyclerView);
        assertEquals(4, quotes.getAdapter().getItemCount());
        // Position 6 is the last of the seven rows; scrolling there gets the teacher row bound.
        list.scrollToPosition(6);
        waitUntil(() -> list.findViewById(R.id.teacher_recyclerView) != null
                && ((RecyclerView) list.findViewById(R.id.teacher_recyclerView)).getChildCount() > 0);
        RecyclerView teachers = list.findViewById(R.id.teacher_recyclerView);
        assertTrue(((TextView) teachers.getChildAt(0).findViewById(R.id.tv_teacher_name)).getText().length() > 0);
        // Changes the teacher order on the server before the pull to refresh.
        server.http.content.rotateTeachers();
        // GetBanner requests are counted before the pull, so exactly one more afterwards shows the
        // refresh reached the server.
        int before = count("GetBanner");
        ((SmartRefreshLayout) home(main).getView().findViewById(R.id.refreshlayout)).autoRefresh(0);
        waitUntil(() -> count("GetBanner") == before + 1);
        // the first teacher shown is now another one, and tapping it opens that one's profile
        waitUntil(() -> name(((RecyclerView) list.findViewById(R.id.teacher_recyclerView)).getChildAt(0)).equals("Li Hua"));
        ((RecyclerView) list.findViewById(R.id.teacher_recyclerView)).getChildAt(0).performClick();
        // The profile started from the tapped teacher must show the same name.
        TeacherInfoActivity profile = follow(main, TeacherInfoActivity.class).get();
        waitUntil(() -> name(profile.getWindow().getDecorView()).equals("Li Hua"));
        // the next start shows the kept copy while the server is out of reach
        server.stop();
        try {
            homeList(launch().get());
        } finally {
            server = StandInServer.start();
        }
    }

    private static String name(View view) {
        return ((TextView) view.findViewById(R.id.tv_teacher_name)).getText().toString();
    }

    private static int count(String path) {
        int n = 0;
        // Counts each recorded request whose text contains path; one request matching twice still
        // counts once.
        for (String r : server.http.requests) if (r.contains(path)) n++;
        return n;
    }

    @Test
    public void webPagesOpenTheirUrls() throws Exception {
        MainActivity main = launch().get();
        RecyclerView list = homeList(main);
        // Position 3 is scrolled to so the data centre row is bound before it is looked up.
        list.scrollToPosition(3);
        waitUntil(() -> list.findViewById(R.id.rl_data_center) != null);
        list.findViewById(R.id.rl_data_center).performClick();
        MyWebViewActivity page = follow(main, MyWebViewActivity.class).get();
        // The page must load Api.WebViewUrl.DATA_CENTER and carry the data centre title.
        assertEquals(Api.WebViewUrl.DATA_CENTER, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("数据中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Tab 3's fragment holds the live web view, which must have loaded the live page URL.
        tab(main, 3);
        WebView live = shown(main).getView().findViewById(R.id.webView_video);
        assertEquals("https://m.livestream.example/zhibo/index.html", shadowOf(live).getLastLoadedUrl());
    }

    @Test
    public void shareFromTheMarketTabReportsSuccess() throws Exception {
        MainActivity main = launch().get();
        tab(main, 1);
        shown(main).getView().findViewById(R.id.tv_share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_qq_friends).performClick();
        idle();
        // Sharing to QQ friends from the market tab's share dialog must end with the success
        // toast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadCountShowsOnMyTabAndHomeBar() throws Exception {
        // a logged-in real account (the login screen itself is LoginTest's)
        LoginState.instance().setUserType(LoginState.TYPE_REAL);
        UserManager.instance().putAccount("800001");
        MainActivity main = launch().get();
        tab(main, 4);
        final CommonRowViewText row = new CommonRowViewText(main);
        // The count reads as empty until it is shown, so this waits for the unread count to
        // arrive.
        waitUntil(() -> row.count().length() > 0);
        assertTrue(Integer.parseInt(row.count()) > 0);
        TabBottomChild my = (TabBottomChild) ((TabBottomGroup) main.findViewById(R.id.tabBottomGroup)).getChildAt(4);
        assertEquals(View.VISIBLE, my.findViewById(R.id.unreadpoint).getVisibility());
        TextView badge = home(main).getView().findViewById(R.id.tv_message_count);
        // The home bar badge must show the same count as the My tab row.
        assertEquals(row.count(), badge.getText().toString());
    }

    /** The count text on the My tab's message row. */
    private static final class CommonRowViewText {
        /**
         * Looked up once, when the object is built, from the fragment shown at that moment, so it
         * must be built after switching to the My tab.
         */
        private final TextView text;

        CommonRowViewText(MainActivity main) {
            text = shown(main).getView().findViewById(R.id.row_message).findViewById(R.id.tv_message_count);
        }

        String count() {
            // Hidden text reads as empty, so a waiting loop sees nothing until the count is shown.
            return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
        }
    }
}
