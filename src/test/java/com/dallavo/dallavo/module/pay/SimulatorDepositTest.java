package com.dallavo.dallavo.module.pay;

import static com.dallavo.dallavo.module.trade.TradeSession.click;
import static com.dallavo.dallavo.module.trade.TradeSession.launch;
import static com.dallavo.dallavo.module.trade.TradeSession.openTab;
import static com.dallavo.dallavo.module.trade.TradeSession.startNext;
import static com.dallavo.dallavo.module.trade.TradeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.trade.TradeSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.StandInServer;

/** Job 38, a demo account's simulated deposit from the Trade tab: 10000 USD, once a day. */
@RunWith(RobolectricTestRunner.class)
public class SimulatorDepositTest {

    /**
     * Created in startServer before any test and stopped in stopServer after all of them, so every
     * test in the class talks to the same server.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @After
    public void logOut() {
        TradeSession.logout();
    }

    @Test
    public void creditedOnceADay() {
        // The true flag makes this the demo account, as in MarketTest, and it starts with 5000, so
        // after the 10000 credit the expected net value is 5000 + 10000 = 15000.00.
        Accounts.Account account = TradeSession.newAccount(server, true, 5000);
        TradeSession.login(account);
        Activity submit = DepositTest.depositScreen(SimulatorSubmitActivity.class, null);
        click(submit.findViewById(R.id.btn_ok));
        // The confirm click starts the result screen asynchronously, so the test polls until an
        // intent is queued; startNext then builds the screen from it.
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Activity result = startNext(submit, SimulatorPayResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.vg_sucess).getVisibility());
        assertEquals("$10000", TradeSession.text(result.getWindow().getDecorView(), R.id.tv_jine));

        // The Trade tab shows the new balance; the same day its button only says today's deposit is done.
        MainActivity main = launch(MainActivity.class, null);
        openTab(main, "交易");
        // Polled rather than asserted once, because the new figure reaches the tab from the server
        // some time after the tab opens.
        waitFor(() -> "净值: 15000.00".equals(TradeSession.text(main.getWindow().getDecorView(), R.id.tv_jingzhi)));
        click(main.findViewById(R.id.btn_deposit));
        // On the same day a second press queues no activity at all; a null here is how the
        // once-a-day rule shows.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
