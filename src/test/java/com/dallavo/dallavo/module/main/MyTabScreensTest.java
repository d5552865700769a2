/*
 * Logs in real account 800001, opens the main screen's fifth tab, and then walks six of its rows
 * in turn. Each row goes through open, which taps the row, checks which activity was asked for and
 * builds that activity from the intent. Each screen is checked against data the StandInServer
 * holds: where online deposit leads, the red packet and bonus sums, and a linked account that must
 * be recorded both in UserManager and on the server. The remaining rows need a service phone
 * number, at least five guide entries, and a version name with the expected prefix. All steps
 * share one MainActivity, so every row is tapped on the same tab.
 */
package com.dallavo.dallavo.module.main;

import static com.dallavo.dallavo.Ui.logIn;
import static com.dallavo.dallavo.Ui.tap;
import static com.dallavo.dallavo.Ui.type;
import static com.dallavo.dallavo.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.Ui;
import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.pay.SubmitActivity;
import com.dallavo.dallavo.view.TabBottomGroup;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Job 36: the My tab's money, red packet, linked account, service, guide and introduction screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabScreensTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void releaseEventBus() throws Exception {
        Ui.releaseEventBus();
    }

    @After
    public void settle() {
        Ui.settle();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Taps a row of the My tab and opens the screen it starts. */
    private static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each call must follow exactly one tap
        // that starts an activity, or the wrong intent is checked.
        tap(main.findViewById(row));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabScreensOpenWithTheirData() throws Exception {
        // 800001 is the account whose linked list on the server is checked after the binding step.
        logIn(true, "800001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabBottomGroup) main.findViewById(R.id.tabBottomGroup)).getChildAt(4).performClick();
        // Runs pending main looper work so the tab switch has taken effect before any of its rows
        // are tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // money management: online deposit goes to the app's own pay screen when the server allows it
        MoneyManageActivity money = open(main, R.id.row_money, MoneyManageActivity.class);
        tap(money.findViewById(R.id.tv_put_money));
        // A one-slot array, because the lambda may only capture effectively final locals but has
        // to hand back the intent it polled.
        final Intent[] pay = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is stored the moment
        // it appears instead of being fetched a second time.
        waitFor(() -> (pay[0] = shadowOf(money).getNextStartedActivity()) != null);
        assertEquals(SubmitActivity.class.getName(), pay[0].getComponent().getClassName());

        // red packets and bonus of the account
        HongbaoActivity hongbao = open(main, R.id.row_hongbao, HongbaoActivity.class);
        // Only the first sum is waited for; the second is read straight after it.
        waitFor(() -> text(hongbao, R.id.tv_Total_Cash).equals("50.00"));
        assertEquals("20.00", text(hongbao, R.id.tv_TotalCash));

        // the demo account is bound to the real one
        BindLinkAccountActivity bind = open(main, R.id.row_bind, BindLinkAccountActivity.class);
        type(bind, R.id.edit_account, "900001");
        type(bind, R.id.edit_password, "abc123");
        tap(bind.findViewById(R.id.btn_commit));
        waitFor(bind::isFinishing);
        // Index 0: the first linked account kept on the device must be the one just bound.
        AccountInfoBean linked = UserManager.instance().getLinkedAccounts().get(0);
        assertEquals("900001", linked.Account);
        // The binding must also be recorded on the server under 800001.
        assertTrue(server.accounts.get("800001").linked.contains("900001"));

        ServiceActivity service = open(main, R.id.row_service, ServiceActivity.class);
        assertTrue(text(service, R.id.tv_phone_num).length() > 0);

        BeginnerGuideActivity guide = open(main, R.id.row_beginner, BeginnerGuideActivity.class);
        assertTrue(((RecyclerView) guide.findViewById(R.id.recycleview)).getAdapter().getItemCount() >= 5);

        IntroduceActivity introduce = open(main, R.id.row_introduce, IntroduceActivity.class);
        assertTrue(text(introduce, R.id.tv_version_name).startsWith("示例应用 "));
    }
}
