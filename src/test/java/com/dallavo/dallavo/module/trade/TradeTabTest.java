/*
 * Drives the Trade tab of MainActivity against one StandInServer shared by the whole class. Each
 * test opens a fresh account, seeds prices and trades directly on the server's trade side, then
 * logs in and opens one sub-page through tradeTab. It acts through the real views and checks both
 * the screen text and the trades the server still holds. Later screens are reached with startNext,
 * which reads the intent the previous activity started, so any step that waits on a server reply
 * calls waitStarted first. setPrice sets the bid, the worked sums below take the ask as 0.50
 * higher, and volume 100 counts as one lot.
 */
package com.dallavo.dallavo.module.trade;

import static com.dallavo.dallavo.module.trade.TradeSession.click;
import static com.dallavo.dallavo.module.trade.TradeSession.login;
import static com.dallavo.dallavo.module.trade.TradeSession.newAccount;
import static com.dallavo.dallavo.module.trade.TradeSession.openSubTab;
import static com.dallavo.dallavo.module.trade.TradeSession.openTab;
import static com.dallavo.dallavo.module.trade.TradeSession.row;
import static com.dallavo.dallavo.module.trade.TradeSession.startNext;
import static com.dallavo.dallavo.module.trade.TradeSession.text;
import static com.dallavo.dallavo.module.trade.TradeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Accounts;
import standin.StandInServer;
import standin.TradeSeed;
import standin.TradeSocketServer;

/**
 * Jobs 22-28 on the Trade tab of a logged-in user: positions with live profit, closing, changing
 * stops, pending orders, today's closed profit, history and money flow with a trade's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
    /**
     * One server serves every test in the class; tests keep apart by each opening its own account,
     * not by restarting the server.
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
        // Runs after every test so that the next test's login starts from a logged-out app; the
        // account stays on the shared server.
        TradeSession.logout();
    }

    /**
     * Login comes before launching MainActivity because it waits for the group, symbols and a GOLD
     * quote the tab needs; page must be one of the TabLayout's tab titles exactly as shown.
     */
    private MainActivity tradeTab(Accounts.Account account, String page) {
        login(account);
        MainActivity main = TradeSession.launch(MainActivity.class, null);
        openTab(main, "交易");
        openSubTab(main.getWindow().getDecorView(), R.id.tablayout_trans, page);
        return main;
    }

    /** The list of the Trade tab's page that is showing. */
    private static ViewGroup list(MainActivity main, int id) {
        ViewGroup pager = main.findViewById(R.id.viewpager_trans);
        int current = ((android.support.v4.view.ViewPager) pager).getCurrentItem();
        // A ViewPager keeps neighbouring pages attached as children, so the same id can appear on
        // several of them; the one on screen is laid out at current times the pager width, e.g.
        // item 2 of a 1080-wide pager sits at left 2160. Before layout the width is 0, so the
        // first child at left 0 matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup found = pager.getChildAt(i).findViewById(id);
            if (found != null && pager.getChildAt(i).getLeft() == current * pager.getWidth()) {
                return found;
            }
        }
        // Falls back to a plain window lookup, which returns the first view with that id anywhere.
        return main.findViewById(id);
    }

    private static void waitStarted(Activity from) {
        // Needed after any tap whose outcome depends on a server reply: startNext asserts that an
        // intent is already there and would fail while the reply is still on its way.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    @Test
    public void positionsShowProfitMovingWithTheQuotes() {
        Accounts.Account account = newAccount(server, false, 10000);
        // This bid is the price seeded trades open against and the price positions are valued at.
        server.trade.setPrice("GOLD", 1850.00);
        // The last argument is the take profit (compare the closed-profit test) and is 0 here, so
        // the position stays open.
        TradeSeed.open(server.trade, account.login, "GOLD", 0, 100, 0, 0, 0);
        MainActivity main = tradeTab(account, "持仓");
        ViewGroup positions = list(main, R.id.recycleview);
        // bought at the ask 1850.50, valued at the bid: (1850.00 - 1850.50) x 1 lot x 100
        waitFor(() -> row(positions, "伦敦金") != null);
        assertEquals("-50.00", text(row(positions, "伦敦金"), R.id.tv_floating_ratio));
        // The new bid has to travel to the app, so the check is a wait: (1860.00 - 1850.50) x 100
        // = 950.00.
        server.trade.setPrice("GOLD", 1860.00);
        waitFor(() -> "950.00".equals(text(row(positions, "伦敦金"), R.id.tv_floating_ratio)));
        assertEquals("1860.00", text(row(positions, "伦敦金"), R.id.tv_buy_price));
        // the tab's account panel follows: balance 10000 plus the 950
        View root = main.getWindow().getDecorView();
        waitFor(() -> "盈亏: 950.00".equals(text(root, R.id.tv_yingkui)));
        // Equity is the balance plus the floating profit: 10000 + 950.00 = 10950.00.
        assertEquals("净值: 10950.00", text(root, R.id.tv_jingzhi));
    }

    @Test
    public void positionIsClosedInPartThenWhole() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        // Volume 58 is 0.58 lots, so closing 0.29 leaves exactly half.
        TradeSeed.open(server.trade, account.login, "GOLD", 0, 58, 0, 0, 0);
        MainActivity main = tradeTab(account, "持仓");
        ViewGroup positions = list(main, R.id.recycleview);
        waitFor(() -> row(positions, "伦敦金") != null);

        click(row(positions, "伦敦金").findViewById(R.id.tv_close));
        // Tapping close only starts CloseAvtivity inside the app, so no wait is needed before
        // startNext.
        CloseAvtivity close = startNext(main, CloseAvtivity.class);
        ((EditText) close.findViewById(R.id.et_volume)).setText("0.29");
        click(close.findViewById(R.id.tv_btn_close));
        waitStarted(close);
        CloseSucActivity done = startNext(close, CloseSucActivity.class);
        assertTrue(text(done.getWindow().getDecorView(), R.id.tv_loder).startsWith("被平仓0.29"));
        // After the partial close the server holds a single trade of volume 29, i.e. 0.29 lots.
        List<TradeSocketServer.Trade> open = server.trade.trades(account.login);
        assertEquals(1, open.size());
        assertEquals(29, open.get(0).volume);

        // the rest, under its new order number
        waitFor(() -> row(positions, "买入  0.29") != null);
        // The row is found again and its 0.29 text is checked first, so the second close acts on
        // the remainder.
        click(row(positions, "伦敦金").findViewById(R.id.tv_close));
        close = startNext(main, CloseAvtivity.class);
        ((EditText) close.findViewById(R.id.et_volume)).setText("0.29");
        click(close.findViewById(R.id.tv_btn_close));
        waitStarted(close);
        startNext(close, CloseSucActivity.class);
        assertTrue(server.trade.trades(account.login).isEmpty());
        // With no trades left, the page shows its empty layout; list is used because that layout
        // sits on the visible page.
        waitFor(() -> list(main, R.id.layout_no_trade).getVisibility() == View.VISIBLE);
    }

    @Test
    public void stopsAreChangedAndOneInsideTheStopsLevelIsRefused() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        TradeSocketServer.Trade trade = TradeSeed.open(server.trade, account.login, "GOLD", 0, 100, 0, 0, 0);
        MainActivity main = tradeTab(account, "持仓");
        ViewGroup positions = list(main, R.id.recycleview);
        waitFor(() -> row(positions, "伦敦金") != null);
        click(row(positions, "伦敦金").findViewById(R.id.tv_edit));
        EditOrderActivity edit = startNext(main, EditOrderActivity.class);

        // 50 points of 0.01 under the bid 1850.00 is as close as a stop may be
        EditText stopLoss = edit.findViewById(R.id.et_stop_loss);
        // 1849.60 is only 0.40 below the bid, less than the 0.50 minimum, so the app refuses it
        // with a toast before sending anything.
        stopLoss.setText("1849.60");
        click(edit.findViewById(R.id.tv_btn_change));
        assertEquals("止损价格不合理", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).peekNextStartedActivity());

        // 1840.00 and 1870.00 are each 10.00 away from the bid, well outside the stops level.
        stopLoss.setText("1840.00");
        ((EditText) edit.findViewById(R.id.et_take_profit)).setText("1870.00");
        click(edit.findViewById(R.id.tv_btn_change));
        waitStarted(edit);
        AhangesucHangActivity done = startNext(edit, AhangesucHangActivity.class);
        assertEquals("止损： 1840.00", text(done.getWindow().getDecorView(), R.id.tv_stop_loss));
        TradeSocketServer.Trade changed = server.trade.trades(account.login).get(0);
        // Changing stops keeps the order number, unlike the partial close above.
        assertEquals(trade.orderId, changed.orderId);
        assertEquals(1840.00, changed.stopLoss, 1e-9);
        assertEquals(1870.00, changed.takeProfit, 1e-9);
    }

    @Test
    public void aStopLossOfOnlyADecimalPointCountsAsNoStop() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        TradeSeed.open(server.trade, account.login, "GOLD", 0, 100, 0, 0, 0);
        MainActivity main = tradeTab(account, "持仓");
        ViewGroup positions = list(main, R.id.recycleview);
        waitFor(() -> row(positions, "伦敦金") != null);
        click(row(positions, "伦敦金").findViewById(R.id.tv_edit));
        EditOrderActivity edit = startNext(main, EditOrderActivity.class);

        // a price begun with its decimal point: no number yet, so no stop to set
        ((EditText) edit.findViewById(R.id.et_stop_loss)).setText(".");
        click(edit.findViewById(R.id.tv_btn_change));
        assertEquals("请设置止盈止损价", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).peekNextStartedActivity());
        // The refusal happens in the app, so the stop loss held on the server stays 0.
        assertEquals(0, server.trade.trades(account.login).get(0).stopLoss, 1e-9);
    }

    @Test
    public void pendingOrderIsListedAndDeletedFromTheList() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        // Type 2 with a price of 1800.00 sits 50.00 below the bid and is listed as a pending
        // order.
        TradeSeed.open(server.trade, account.login, "GOLD", 2, 10, 1800.00, 0, 0);
        MainActivity main = tradeTab(account, "挂单");
        ViewGroup pending = list(main, R.id.recycleview);
        waitFor(() -> row(pending, "伦敦金") != null);
        assertEquals("1800.00", text(row(pending, "伦敦金"), R.id.tv_buy_price));

        click(row(pending, "伦敦金").findViewById(R.id.tv_delete));
        // The delete button asks for confirmation first; the latest dialog shown is that prompt.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm_move));
        // Waits on the server first and then on the list, since the row goes only after the app
        // learns of the delete.
        waitFor(() -> server.trade.trades(account.login).isEmpty());
        waitFor(() -> row(pending, "伦敦金") == null);
    }

    @Test
    public void pendingOrderIsModifiedThenDeletedOnItsPage() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        TradeSeed.open(server.trade, account.login, "GOLD", 2, 10, 1800.00, 0, 0);
        MainActivity main = tradeTab(account, "挂单");
        ViewGroup pending = list(main, R.id.recycleview);
        waitFor(() -> row(pending, "伦敦金") != null);
        click(row(pending, "伦敦金").findViewById(R.id.tv_edit));
        EditPendingOrderActivity edit = startNext(main, EditPendingOrderActivity.class);
        ((EditText) edit.findViewById(R.id.et_price)).setText("1810.00");
        click(edit.findViewById(R.id.iv_change_hang));
        waitStarted(edit);
        AhangesucHangActivity done = startNext(edit, AhangesucHangActivity.class);
        // The success page shows the price with one decimal, while the list shows two.
        assertEquals("1810.0", text(done.getWindow().getDecorView(), R.id.tv_ahangesuc_hang_money));
        assertEquals(1810.00, server.trade.trades(account.login).get(0).openPrice, 1e-9);

        // Waiting for the new price in the list shows the page has refreshed before the same row
        // is tapped again.
        waitFor(() -> row(pending, "1810.00") != null);
        click(row(pending, "伦敦金").findViewById(R.id.tv_edit));
        edit = startNext(main, EditPendingOrderActivity.class);
        click(edit.findViewById(R.id.iv_move_hang));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_move));
        EditPendingOrderActivity deleting = edit;
        // Deleting from the edit page closes that page instead of starting a success page, so the
        // wait is on isFinishing.
        waitFor(deleting::isFinishing);
        assertTrue(server.trade.trades(account.login).isEmpty());
    }

    @Test
    public void pendingOrderLeftAsItWasIsNotSent() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        TradeSeed.open(server.trade, account.login, "GOLD", 2, 10, 1800.00, 0, 0);
        MainActivity main = tradeTab(account, "挂单");
        ViewGroup pending = list(main, R.id.recycleview);
        waitFor(() -> row(pending, "伦敦金") != null);
        click(row(pending, "伦敦金").findViewById(R.id.tv_edit));
        EditPendingOrderActivity edit = startNext(main, EditPendingOrderActivity.class);

        // the price field shows the order's own price; 修改 without a change is refused
        assertEquals("1800.00", ((EditText) edit.findViewById(R.id.et_price)).getText().toString());
        // The prefilled 1800.00 is left unchanged, so the app refuses the change.
        click(edit.findViewById(R.id.iv_change_hang));
        assertEquals("请修改不同的止盈止损价或挂单价格", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).peekNextStartedActivity());
        assertEquals(1800.00, server.trade.trades(account.login).get(0).openPrice, 1e-9);
    }

    @Test
    public void todaysClosedProfitIsListed() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        // bought at 1850.50 with a take profit the next price reaches
        TradeSeed.open(server.trade, account.login, "GOLD", 0, 100, 0, 0, 1855.00);
        // The page is opened before the price moves, so the close arrives while the page is
        // showing.
        MainActivity main = tradeTab(account, "当日盈亏");
        // A bid of 1855.00 reaches the take profit; the row then reads (1855.00 - 1850.50) x 100 =
        // 450.0, with one decimal.
        server.trade.setPrice("GOLD", 1855.00);
        ListView today = (ListView) list(main, R.id.listview_history);
        waitFor(() -> row(today, "伦敦金") != null);
        assertEquals("450.0", text(row(today, "伦敦金"), R.id.tv_profit_and_loss));
    }

    @Test
    public void historyAndMoneyFlowForAPeriodAndATradesDetail() {
        Accounts.Account account = newAccount(server, false, 10000);
        server.trade.setPrice("GOLD", 1850.00);
        // Type 1 sells at the bid of 1850.00 with a take profit of 1840.00; the second order is
        // pending and stays out of the history.
        TradeSeed.open(server.trade, account.login, "GOLD", 1, 100, 0, 0, 1840.00);
        TradeSeed.open(server.trade, account.login, "GOLD", 2, 10, 1800.00, 0, 0);
        // A bid of 1839.50 puts the ask at 1840.00, which closes the sell at its take profit.
        server.trade.setPrice("GOLD", 1839.50);
        MainActivity main = tradeTab(account, "更多");
        ListView more = (ListView) list(main, R.id.listview);

        // history P/L of today: the closed sell, not the deposit
        more.performItemClick(row(more, "历史盈亏"), 0, 0);
        MoreActivity history = startNext(main, MoreActivity.class);
        ListView rows = history.findViewById(R.id.listview_history);
        // Counts only the rows below the header; exactly one means the pending order and the
        // deposit are left out.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 1);
        // sold at the bid 1850.00, bought back at the ask 1840.00: 10 x 1 lot x 100
        assertEquals("$1000.00", text(history.getWindow().getDecorView(), R.id.tv4));
        // the list has a header row: the trade is at position 1, item 0
        rows.performItemClick(row(rows, "伦敦金"), 1, 0);
        CloseOrderDetailActivity detail = startNext(history, CloseOrderDetailActivity.class);
        assertEquals("1840.0", text(detail.getWindow().getDecorView(), R.id.tv_close_price));
        assertEquals("1000.0", text(detail.getWindow().getDecorView(), R.id.tv_profit));

        // money flow of the week: the opening deposit and the trade's profit
        more.performItemClick(row(more, "资金流水"), 1, 1);
        MoreActivity flow = startNext(main, MoreActivity.class);
        flow.findViewById(R.id.rbtn_week).performClick();
        ListView flowRows = flow.findViewById(R.id.listview_history);
        waitFor(() -> flowRows.getAdapter() != null && flowRows.getAdapter().getCount() - flowRows.getHeaderViewsCount() == 2);
        assertNotNull(row(flowRows, "存款"));
        assertNotNull(row(flowRows, "盈亏"));
        // tv2 sums the week's deposit and the trade's profit: 10000 + 1000 = 11000.00.
        assertEquals("$11000.00", text(flow.getWindow().getDecorView(), R.id.tv2));
    }

    @Test
    public void historyKeepsTradesForProfitAndNonZeroMoneyForTheFlow() {
        Accounts.Account account = newAccount(server, false, 10000);
        // A negative amount with OutMargin records a withdrawal of 500, which the flow lists as
        // 取款.
        server.trade.deposit(account.login, -500, "OutMargin");
        server.trade.setPrice("GOLD", 1850.00);
        // bought at the ask 1850.50 and taken out at a bid of 1850.50: a trade with no profit
        TradeSeed.open(server.trade, account.login, "GOLD", 0, 100, 0, 0, 1850.50);
        // A bid of 1850.50 equals the take profit, so the trade closes at its own open price with
        // zero profit.
        server.trade.setPrice("GOLD", 1850.50);
        MainActivity main = tradeTab(account, "更多");
        ListView more = (ListView) list(main, R.id.listview);

        // profit history: the trade only, with its zero total; no balance rows
        more.performItemClick(row(more, "历史盈亏"), 0, 0);
        MoreActivity history = startNext(main, MoreActivity.class);
        ListView rows = history.findViewById(R.id.listview_history);
        // Only the trade counts as a profit row; the deposit and the withdrawal are kept out.
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 1);
        // tv2 holds the total volume, 100 shown as 1.00 lots, and tv4 the total profit.
        assertEquals("1.00手", text(history.getWindow().getDecorView(), R.id.tv2));
        assertEquals("$0.00", text(history.getWindow().getDecorView(), R.id.tv4));

        // money flow: the deposit and the withdrawal; the trade moved no money
        more.performItemClick(row(more, "资金流水"), 1, 1);
        MoreActivity flow = startNext(main, MoreActivity.class);
        ListView flowRows = flow.findViewById(R.id.listview_history);
        waitFor(() -> flowRows.getAdapter().getCount() - flowRows.getHeaderViewsCount() == 2);
        assertNotNull(row(flowRows, "存款"));
        assertNotNull(row(flowRows, "取款"));
        // The zero-profit trade gets no money-flow row.
        assertNull(row(flowRows, "盈亏"));
        // tv2 holds the deposits, 10000, and tv4 the withdrawals, -500.
        assertEquals("$10000.00", text(flow.getWindow().getDecorView(), R.id.tv2));
        assertEquals("$-500.00", text(flow.getWindow().getDecorView(), R.id.tv4));
    }
}
