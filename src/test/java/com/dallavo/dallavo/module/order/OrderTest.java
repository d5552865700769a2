/*
 * Places orders through the real order screen against a local server whose trade side records
 * every order, then reads back what the server received and what the success page shows. Each test
 * creates a fresh account, logs it in through TradeSession and opens the order screen from the
 * Market tab. The session is logged out after each test so the next login starts clean. Submits
 * are answered asynchronously, so tests wait for the order screen to start its next activity
 * before reading trades. Input the device rejects is checked at once, with no wait.
 */
package com.dallavo.dallavo.module.order;

import static com.dallavo.dallavo.module.trade.TradeSession.click;
import static com.dallavo.dallavo.module.trade.TradeSession.login;
import static com.dallavo.dallavo.module.trade.TradeSession.newAccount;
import static com.dallavo.dallavo.module.trade.TradeSession.openTab;
import static com.dallavo.dallavo.module.trade.TradeSession.startNext;
import static com.dallavo.dallavo.module.trade.TradeSession.text;
import static com.dallavo.dallavo.module.trade.TradeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.trade.TradeSession;
import com.dallavo.dallavo.view.orderwidget.BuyOrShellButton;
import com.dallavo.dallavo.view.orderwidget.SetDataRowView;
import com.dallavo.dallavo.view.orderwidget.StopPriceDataRowView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Accounts;
import standin.StandInServer;
import standin.TradeSocketServer;

/**
 * Jobs 19-21: a logged-in user opens the order screen from the Market tab and places a market
 * order, one with stop-loss and take-profit, and a pending order; the server fills them and the
 * success pages show them. A refused order shows the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Started once for the class. Each test uses its own account, so trades(account.login) sees
     * only that test's orders.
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
        TradeSession.logout();
    }

    /** Logged in on the Market tab, the order screen opened from its 下单 button. */
    private OrderActivity openOrderScreen(Accounts.Account account) {
        // Logging in must come before MainActivity is launched, so the Market tab opens already
        // logged in.
        login(account);
        MainActivity main = TradeSession.launch(MainActivity.class, null);
        openTab(main, "行情");
        click(main.findViewById(R.id.tv_order));
        // The 下单 tap only records an intent; startNext builds the OrderActivity from it.
        return startNext(main, OrderActivity.class);
    }

    private static void waitStarted(OrderActivity order) {
        // Order placement answers on another thread. Peeking leaves the intent in place for
        // startNext to consume.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
    }

    @Test
    public void marketOrderIsFilledAndShownOnTheSuccessPage() {
        Accounts.Account account = newAccount(server, false, 10000);
        // Fixes the quote so the fill price is known: a price of 1850.00 is shown back as an ask
        // of 1850.5.
        server.trade.setPrice("GOLD", 1850.00);
        OrderActivity order = openOrderScreen(account);
        SetDataRowView hand = order.findViewById(R.id.handSetDataRowView);
        // The quick row's lot count. Typing 0.53 reaches the server as volume 53, so volume is
        // counted in hundredths of a lot.
        hand.setValue("0.53");
        click(order.findViewById(R.id.rl_buy));
        click(order.findViewById(R.id.btn_submit));

        waitStarted(order);
        OrderOkActivity ok = startNext(order, OrderOkActivity.class);
        List<TradeSocketServer.Trade> trades = server.trade.trades(account.login);
        assertEquals(1, trades.size());
        // Command 0 is what the server records for this buy at market.
        assertEquals(0, trades.get(0).command);
        assertEquals(53, trades.get(0).volume);
        // "#<id> 买入 0.53 <name> at <ask>"
        String info = text(ok.getWindow().getDecorView(), R.id.tv_order_info);
        assertTrue(info, info.startsWith("#" + trades.get(0).orderId + " 买入 0.53 "));
        assertTrue(info, info.endsWith(" at 1850.5"));
        // The order screen closes itself once the success page has started.
        assertTrue(order.isFinishing());
    }

    @Test
    public void customOrderCarriesStopLossAndTakeProfit() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        OrderActivity order = openOrderScreen(account);
        // Custom mode uses its own lot row, handRowView, instead of the quick handSetDataRowView.
        click(order.findViewById(R.id.tv_custom));
        ((SetDataRowView) order.findViewById(R.id.handRowView)).setValue("0.59");
        // Reveals the stop-loss and take-profit rows, which must be shown before they are set.
        click(order.findViewById(R.id.iv_more));
        ((StopPriceDataRowView) order.findViewById(R.id.stopLossRowView)).setValue("1840.00");
        ((StopPriceDataRowView) order.findViewById(R.id.stopProfitRowView)).setValue("1870.00");
        click(order.findViewById(R.id.btn_submit));

        waitStarted(order);
        startNext(order, OrderOkActivity.class);
        TradeSocketServer.Trade trade = server.trade.trades(account.login).get(0);
        assertEquals(59, trade.volume);
        // Prices are doubles, so they are compared within 1e-9.
        assertEquals(1840.00, trade.stopLoss, 1e-9);
        assertEquals(1870.00, trade.takeProfit, 1e-9);
    }

    @Test
    public void dotAloneAsStopLossDoesNotCrashTheSideSwitch() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        OrderActivity order = openOrderScreen(account);
        click(order.findViewById(R.id.tv_custom));
        click(order.findViewById(R.id.iv_more));
        ((StopPriceDataRowView) order.findViewById(R.id.stopLossRowView)).setValue(".");
        // A bare dot is not a number. Switching to sell and back must still leave buy checked and
        // the screen open.
        click(order.findViewById(R.id.ll_shell));
        click(order.findViewById(R.id.ll_buy));

        assertTrue(((BuyOrShellButton) order.findViewById(R.id.ll_buy)).isChecked());
        assertFalse(order.isFinishing());
        // Nothing reached the server, since submit was never tapped.
        assertTrue(server.trade.trades(account.login).isEmpty());
    }

    @Test
    public void pendingLimitOrderIsPlaced() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        OrderActivity order = openOrderScreen(account);
        click(order.findViewById(R.id.tv_custom));
        // Switches custom mode to pending, where typeLimitRowView holds the trigger price.
        click(order.findViewById(R.id.tv_pend));
        // a buy limit (the page's first type) below the market
        ((SetDataRowView) order.findViewById(R.id.typeLimitRowView)).setValue("1800.00");
        ((SetDataRowView) order.findViewById(R.id.handRowView)).setValue("0.53");
        click(order.findViewById(R.id.btn_submit));

        waitStarted(order);
        PendOrderOkActivity ok = startNext(order, PendOrderOkActivity.class);
        TradeSocketServer.Trade trade = server.trade.trades(account.login).get(0);
        // Command 2 is what the server records for this buy limit, opened at the typed 1800.00.
        assertEquals(2, trade.command);
        assertEquals(53, trade.volume);
        assertEquals(1800.00, trade.openPrice, 1e-9);
        String info = text(ok.getWindow().getDecorView(), R.id.tv_order_info);
        // The page prints the price as a double, 1800.0, not as the typed 1800.00.
        assertTrue(info, info.contains("1800.0"));
    }

    @Test
    public void dotAloneAsPendingPriceAsksForAPrice() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        OrderActivity order = openOrderScreen(account);
        click(order.findViewById(R.id.tv_custom));
        click(order.findViewById(R.id.tv_pend));
        ((SetDataRowView) order.findViewById(R.id.typeLimitRowView)).setValue(".");
        ((SetDataRowView) order.findViewById(R.id.handRowView)).setValue("0.53");
        click(order.findViewById(R.id.btn_submit));

        // The order is rejected before any request is sent. The toast is read straight away with
        // no wait, and no trade is recorded.
        assertEquals("请输入挂单价格", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
        assertTrue(server.trade.trades(account.login).isEmpty());
    }

    @Test
    public void refusedOrderShowsTheServersReason() {
        // 50 lots of gold need 50000 margin: more than the account holds
        Accounts.Account account = newAccount(server, false, 1000);
        // No price is set here; the server refuses the order on margin and sends a reason.
        OrderActivity order = openOrderScreen(account);
        ((SetDataRowView) order.findViewById(R.id.handSetDataRowView)).setValue("50");
        click(order.findViewById(R.id.btn_submit));

        // The reason arrives asynchronously, as a toast carrying the server's text.
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("资金不足"));
        assertTrue(server.trade.trades(account.login).isEmpty());
        // The screen stays where it is: no success page was started.
        assertEquals(null, shadowOf(order).peekNextStartedActivity());
    }
}
