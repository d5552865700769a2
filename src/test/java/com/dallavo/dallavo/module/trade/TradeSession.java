package com.dallavo.dallavo.module.trade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import standin.Accounts;
import standin.StandInServer;

/**
 * What the trade tests share: a fresh account on the stand-in server, logged in the way the login
 * screen does it (HTTP login, socket login, then LoginHelper.socketLoginSuccess on the Type 8
 * result), and waits that let the main looper run.
 */
public final class TradeSession {
    public static final String PASSWORD = "abc123";

    private TradeSession() {
    }

    /** Runs the main looper until the condition holds (server replies arrive meanwhile); 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** A new account with this opening balance (prices stay where the test puts them). */
    public static Accounts.Account newAccount(StandInServer server, boolean demo, double balance) {
        server.trade.setMoving(false);
        return server.accounts.open(demo, "Trade Tester", null, null, PASSWORD, "USD", balance);
    }

    public static final class LoginResult {
        volatile AccountInfoBean bean;
        volatile Exception error;
        volatile String socketResult;

        @Subscribe
        public void onMessage(SocketReceiveEvent event) {
            if (event.type == 8) {
                socketResult = event.msg;
            }
        }
    }

    /** Logs the account in (the first thing a test does) and waits until its trades, group, symbols and quotes are there. */
    public static void login(Accounts.Account account) {
        freshEventBus();
        final LoginResult result = new LoginResult();
        EventBus.getDefault().register(result);
        try {
            RxHttpManager.login(!account.demo, account.login, PASSWORD,
                    new CommonResultObjCallback<AccountInfoBean>(AccountInfoBean.class) {
                        @Override
                        public void onSuccess(AccountInfoBean bean) {
                            result.bean = bean;
                        }

                        @Override
                        public void onFailure(Exception e) {
                            result.error = e;
                        }
                    });
            waitFor(() -> result.socketResult != null || result.error != null);
            assertNotNull(result.socketResult);
            LoginHelper.socketLoginSuccess(account.login, PASSWORD, !account.demo, account.login, result.socketResult);
        } finally {
            EventBus.getDefault().unregister(result);
        }
        waitFor(() -> TradeManager.instance().getGroupEntity() != null && SymbolManager.instance().hasQuote("GOLD"));
    }

    /** Creates and shows an activity. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void logout() {
        LoginHelper.logoutAndExit();
    }

    /**
     * Drops the event bus an earlier test made: Robolectric gives each test a new main looper,
     * and the bus delivers main-thread events through the looper it was made with.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, created and shown. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
        return launch(type, next);
    }

    /** Taps a bottom tab of MainActivity by its title. */
    public static void openTab(Activity main, String title) {
        View view = findText(main.findViewById(com.dallavo.dallavo.R.id.tabBottomGroup), title);
        assertNotNull(title, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Selects a tab of a TabLayout (the Trade tab's sub-pages) by its title. */
    public static void openSubTab(View root, int tabLayoutId, String title) {
        android.support.design.widget.TabLayout tabs = root.findViewById(tabLayoutId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row (a direct child of the list) holding a view with this text. */
    public static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view under root showing exactly this text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
