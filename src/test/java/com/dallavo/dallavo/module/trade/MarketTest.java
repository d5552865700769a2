package com.dallavo.dallavo.module.trade;

import static com.dallavo.dallavo.module.trade.TradeSession.click;
import static com.dallavo.dallavo.module.trade.TradeSession.login;
import static com.dallavo.dallavo.module.trade.TradeSession.newAccount;
import static com.dallavo.dallavo.module.trade.TradeSession.openTab;
import static com.dallavo.dallavo.module.trade.TradeSession.row;
import static com.dallavo.dallavo.module.trade.TradeSession.startNext;
import static com.dallavo.dallavo.module.trade.TradeSession.text;
import static com.dallavo.dallavo.module.trade.TradeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.ChooseManager;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.trade.dialog.SwitchDialog;
import com.dallavo.dallavo.utils.NumUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.StandInServer;
import standin.TradeSeed;

/**
 * Jobs 10-13 on the Market tab of a logged-in user: the watchlist with moving prices, adding and
 * removing a symbol, the account panel's figures and the switch to the linked account.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /**
     * Shared by all tests; accounts are created on it per test and prices are set through
     * server.trade.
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

    @After
    public void logout() {
        // The keys are copied into an array first, so removing entries does not touch the map
        // being iterated.
        for (String symbol : ChooseManager.instance().getAll().keySet().toArray(new String[0])) {
            ChooseManager.instance().remove(symbol);
        }
        TradeSession.logout();
    }

    private MainActivity marketTab(Accounts.Account account) {
        login(account);
        MainActivity main = TradeSession.launch(MainActivity.class, null);
        openTab(main, "行情");
        return main;
    }

    /**
     * Returns null while the row is absent, so a waitFor comparing against it keeps polling
     * instead of throwing.
     */
    private static String bidOf(ViewGroup list, String name) {
        View row = row(list, name);
        return row == null ? null : text(row, R.id.tv_price_bid);
    }

    @Test
    public void watchlistRowsFollowTheQuotes() {
        ChooseManager.instance().put("GOLD", "GOLD");
        ChooseManager.instance().put("SILVER", "SILVER");
        // The price is set before the screen opens, so the first bid shown is already 1850.00;
        // rows are found by display name.
        server.trade.setPrice("GOLD", 1850.00);
        MainActivity main = marketTab(newAccount(server, false, 10000));
        ViewGroup list = main.findViewById(R.id.recycle_price);
        waitFor(() -> "1850.00".equals(bidOf(list, "伦敦金")));
        assertNotNull(row(list, "伦敦银"));

        server.trade.setPrice("GOLD", 1862.35);
        waitFor(() -> "1862.35".equals(bidOf(list, "伦敦金")));
        // An ask of 1862.85 for a bid of 1862.35 is the same 0.50 gap as the 1850.50 ask at
        // 1850.00 in the panel test.
        assertEquals("1862.85", text(row(list, "伦敦金"), R.id.tv_price_ask));
    }

    @Test
    public void symbolIsAddedToAndRemovedFromTheWatchlist() {
        ChooseManager.instance().put("GOLD", "GOLD");
        MainActivity main = marketTab(newAccount(server, false, 10000));
        ViewGroup list = main.findViewById(R.id.recycle_price);
        // Waiting also for the palladium row to be absent proves that its later appearance comes
        // from the add.
        waitFor(() -> row(list, "伦敦金") != null && row(list, "钯金") == null);
        click(row(list, "+ 添加自选"));
        AddChoiseActivity add = startNext(main, AddChoiseActivity.class);
        ListView symbols = add.findViewById(R.id.listview_addchoise);
        View palladium = row(symbols, "钯金");
        // The add writes PA into ChooseManager at once, while the Market list catches up
        // asynchronously.
        click(palladium.findViewById(R.id.btn_add));
        assertTrue(ChooseManager.instance().contains("PA"));
        waitFor(() -> row(list, "钯金") != null);

        // The same button pressed again removes the symbol; the row is looked up afresh in case
        // the list rebound it.
        click(row(symbols, "钯金").findViewById(R.id.btn_add));
        assertFalse(ChooseManager.instance().contains("PA"));
        waitFor(() -> row(list, "钯金") == null);
    }

    @Test
    public void accountPanelShowsTheServersFigures() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        // a position of 1 lot bought at the ask 1850.50
        TradeSeed.open(server.trade, account.login, "GOLD", 0, 100, 0, 0, 0);
        MainActivity main = marketTab(account);
        server.trade.setPrice("GOLD", 1860.00);
        // profit (1860.00 - 1850.50) x 100 = 950; equity = balance + profit
        double[] figures = server.trade.figures(account.login);
        View root = main.getWindow().getDecorView();
        // Expected profit is (1860.00 − 1850.50) × 100 = 950.00, polled because the new price
        // reaches the panel later.
        waitFor(() -> text(root, R.id.tv_yingkui).contains("950.00"));
        assertTrue(text(root, R.id.tv_jingzhi).contains(NumUtil.format(figures[0])));
        assertTrue(text(root, R.id.tv_marginfree).contains(NumUtil.format(figures[2])));
        assertTrue(text(root, R.id.tv_account).contains(account.login));
    }

    @Test
    public void withoutALinkedAccountTheSwitchLogsOutToTheOtherLogin() {
        MainActivity main = marketTab(newAccount(server, false, 10000));
        click(main.findViewById(R.id.tv_account_other));
        SwitchDialog dialog = (SwitchDialog) ShadowDialog.getLatestDialog();
        assertEquals("体验账号", dialog.tvNew.getText().toString());
        // The current account is real, so confirming with nothing linked logs out to guest and
        // queues LoginActivity with isReal false.
        click(dialog.btnOk);
        assertTrue(LoginState.instance().isGuest());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isReal", true));
    }

    @Test
    public void switchingGoesToTheLinkedDemoAccount() {
        Accounts.Account real = newAccount(server, false, 10000);
        Accounts.Account demo = newAccount(server, true, 50000);
        // Linked before login so the switch finds the demo account without going through the login
        // screen.
        real.linked.add(demo.login);
        MainActivity main = marketTab(real);
        assertTrue(LoginState.instance().isReal());
        click(main.findViewById(R.id.tv_account_other));
        // The switch completes asynchronously: login state first, then the account, then the
        // socket info's login, each awaited in turn.
        waitFor(() -> LoginState.instance().isDemo());
        assertEquals(demo.login, UserManager.instance().getAccount());
        waitFor(() -> UserManager.instance().getSocketInfo() != null
                && demo.login.equals(UserManager.instance().getSocketInfo().Data.Login));
        // the panel now shows the demo account
        View root = main.getWindow().getDecorView();
        waitFor(() -> demo.login.equals(text(root, R.id.tv_account)));
    }
}
