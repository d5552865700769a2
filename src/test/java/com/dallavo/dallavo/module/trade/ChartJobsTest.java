package com.dallavo.dallavo.module.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.Ui;
import com.dallavo.dallavo.database.manager.ChooseManager;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.kchart.chart.KBaseGraphView;
import com.dallavo.dallavo.kchart.chart.candle.KLineView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.module.chart.IndexSelectParamsActivity;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.utils.KTime;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Jobs 14-18: the chart screen opened from a watchlist row of the Market tab, against the stand-in
 * trading server's history (Type 9 -> 10) and live ticks (Type 0).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {

    /**
     * Started once for the class and shared by every test; the guest quote stream that openChart
     * waits on comes from it.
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

    /**
     * Controllers of every screen built in a test, torn down by closeScreens; a test that destroys
     * one itself removes it from the list first.
     */
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Screens left open would go on taking the socket's events in the next test. */
    @Before
    public void releaseEventBus() throws Exception {
        Ui.releaseEventBus();
    }

    @After
    public void closeScreens() {
        // The keys are copied into an array first, so removing entries does not touch the map
        // being iterated.
        for (String symbol : ChooseManager.instance().getAll().keySet().toArray(new String[0])) {
            ChooseManager.instance().remove(symbol);
        }
        for (ActivityController<?> c : opened) {
            // Each controller is torn down on its own, and a RuntimeException from one already
            // past these states is swallowed so the remaining ones still close.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already stopped
            }
        }
    }

    /**
     * Up to 150 rounds of idling the main looper and sleeping 100 ms, about 15 seconds of real
     * time, after which the assertion message names the condition that never held.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * From the start: MainActivity, the Market tab, then the symbol's watchlist row, once the
     * guest quote stream has brought the symbol and its quote.
     */
    private ActivityController<ChartActivity> openChart(String symbol) throws InterruptedException {
        // SymbolManager is filled asynchronously by the guest quote stream, and the watchlist row
        // needs the quote, so this wait comes before anything else.
        waitFor("quotes", () -> SymbolManager.instance().hasQuote(symbol));
        // Keyed and valued by the symbol itself so the watchlist has a row for it; closeScreens
        // removes it again after the test.
        ChooseManager.instance().put(symbol, symbol);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(mainController);
        MainActivity main = mainController.get();
        TradeSession.openTab(main, "行情");
        ViewGroup list = (ViewGroup) main.findViewById(R.id.recycle_price);
        String name = SymbolUtil.symbolDisName(symbol);
        // Rows are matched by the display name from SymbolUtil, not by the symbol code.
        waitFor("watchlist row", () -> TradeSession.row(list, name) != null);
        click(TradeSession.row(list, name).findViewById(R.id.vg_name));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChartActivity> controller = Robolectric.buildActivity(ChartActivity.class, intent).setup();
        opened.add(controller);
        // One more idle so the chart's first requests are under way before the caller starts
        // waiting on their results.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static KLineView candles(android.app.Activity activity) throws InterruptedException {
        KLineView view = (KLineView) activity.findViewById(R.id.klineview);
        // Both null and empty count as not yet loaded, since the list is filled from the server's
        // history reply.
        waitFor("candles", () -> view.getkCandleObjList() != null && !view.getkCandleObjList().isEmpty());
        return view;
    }

    /**
     * Clicks, then runs what the click posted to the main looper, so callers can assert right
     * after.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void candleChartLoadsTheHistoryAndTicksMoveTheLastCandle() throws Exception {
        ChartActivity activity = openChart("GOLD").get();
        KLineView view = candles(activity);
        List<KCandleObj> data = view.getkCandleObjList();
        // the day chart: at most the 320 latest daily candles, each labelled by its date
        assertTrue(data.size() <= 320);
        KCandleObj last = data.get(data.size() - 1);
        assertEquals(KTime.date(last.getTimemillis()), last.getTime());
        // BBI over the candles, ATR below them
        assertEquals("BBI", view.getMainLineData().get(0).getTitle());
        assertEquals(101, view.getSubNormal());

        // the next ticks close the last candle at the bid
        String tick = SymbolManager.instance().getQuote("GOLD").TickTime;
        waitFor("a tick", () -> !tick.equals(SymbolManager.instance().getQuote("GOLD").TickTime));
        // Exact double equality: the last candle's close must be set from the bid value itself.
        waitFor("the candle follows the bid", () -> {
            List<KCandleObj> now = view.getkCandleObjList();
            return now.get(now.size() - 1).getClose() == SymbolManager.instance().getQuote("GOLD").Bid;
        });
        KCandleObj newest = view.getkCandleObjList().get(view.getkCandleObjList().size() - 1);
        // After the tick, high and low must still bracket the close.
        assertTrue(newest.getHigh() >= newest.getClose() && newest.getLow() <= newest.getClose());

        // M5: five-minute candles replace the daily ones
        click(activity.findViewById(R.id.checkbox_m5));
        waitFor("M5 candles", () -> {
            List<KCandleObj> now = view.getkCandleObjList();
            // The reference check shows the list was replaced, not updated in place; consecutive
            // timestamps must then be 5 × 60000 = 300000 ms apart.
            return now != data && now.size() > 1
                    && now.get(1).getTimemillis() - now.get(0).getTimemillis() == 5 * 60000L;
        });
        assertTrue(activity.findViewById(R.id.checkbox_m5).isSelected());
        assertFalse(activity.findViewById(R.id.checkbox_day).isSelected());

        // holding a finger on the chart (as drawn on screen) shows that candle's prices in the
        // header, release hides them
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // The finger goes down at mid-width and a third of the height and stays there for one
        // second of looper time before the header is checked.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 3f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View header = activity.findViewById(R.id.ll_kline_price);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertFalse(((TextView) activity.findViewById(R.id.tv_kline_open)).getText().toString().isEmpty());
        // Released 1200 ms after the down, at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 3f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void intradayChartShowsTodayCentredOnYesterdaysClose() throws Exception {
        ChartActivity activity = openChart("GOLD").get();
        candles(activity);
        click(activity.findViewById(R.id.checkbox_fenshi));
        // Checked right after the click, so the switch to KminuteFragment must have happened
        // within the click and the idle that follows it.
        assertTrue(activity.currFrag instanceof KminuteFragment);
        View minute = activity.findViewById(R.id.minuteView);
        assertNotNull(minute);
        KminuteFragment fragment = (KminuteFragment) activity.currFrag;
        // The samples for today arrive after the fragment is shown, so they are awaited before
        // being read.
        waitFor("today's samples", () -> fragment.mData != null && !fragment.mData.isEmpty());
        for (KCandleObj o : fragment.mData) {
            assertTrue(com.dallavo.dallavo.utils.DateUtil.isToday(o.getTimemillis()));
        }
        // the average line is the running mean of the opens
        double sum = 0;
        for (int i = 0; i < fragment.mData.size(); i++) {
            sum += fragment.mData.get(i).getOpen();
        }
        // The mean of all opens is compared with the last sample's norm value within 1e-6; for
        // example, opens 10, 12 and 14 give 36 / 3 = 12.
        assertEquals(sum / fragment.mData.size(), fragment.mData.get(fragment.mData.size() - 1).getNormValue(), 1e-6);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fiveDayTabOfTheLandscapeChartShowsTheLastFiveWeekdaysOldestFirst() throws Exception {
        ChartActivity activity = openChart("GOLD").get();
        candles(activity);
        click(activity.findViewById(R.id.tv_show_land));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<ChartLandActivity> landController = Robolectric.buildActivity(ChartLandActivity.class, intent).setup();
        opened.add(landController);
        ChartLandActivity land = landController.get();
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) land.findViewById(R.id.tablayout);
        // Tab 10 is expected to be the five-day tab; the label check guards that index before it
        // is selected.
        assertEquals("五日", tabs.getTabAt(10).getText().toString());
        tabs.getTabAt(10).select();
        shadowOf(Looper.getMainLooper()).idle();
        View view = land.findViewById(R.id.fivedayview);
        // The view keeps its samples in a private field declared on KMinuteTouchView, so it is
        // read through reflection from that declaring class.
        java.lang.reflect.Field samples = com.dallavo.dallavo.kchart.chart.minute.KMinuteTouchView.class.getDeclaredField("kCandleObjList");
        samples.setAccessible(true);
        waitFor("five days", () -> {
            try {
                return samples.get(view) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        List<String> days = new java.util.ArrayList<>();
        for (KCandleObj o : (List<KCandleObj>) samples.get(view)) {
            // A sample whose draw type is reDraw starts a new day and supplies its label, and each
            // later sample must carry that same time. The first sample must be such a marker, or
            // days is empty and get(-1) throws.
            if ("reDraw".equals(o.getDrawType())) {
                days.add(o.getTime());
            }
            assertEquals(days.get(days.size() - 1), o.getTime());
        }
        List<String> expected = new java.util.ArrayList<>(com.dallavo.dallavo.utils.DateUtil.getFiveDays());
        // getFiveDays is reversed before the compare, so the chart must list the days oldest
        // first.
        java.util.Collections.reverse(expected);
        assertEquals(expected, days);
    }

    @Test
    public void indicatorPickerSwitchesTheLinesAndHidesTheSubChart() throws Exception {
        ChartActivity activity = openChart("GOLD").get();
        KLineView view = candles(activity);
        click(activity.findViewById(R.id.bt_index_main));
        // The picker opens as a dialog, taken as the latest dialog Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView main = (RecyclerView) dialog.findViewById(R.id.recycle_zhu);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 2 of the main list is expected to be MA, which gives five lines headed by MA5 and
        // relabels the main button.
        click(main.getChildAt(2));
        List<KLineObj<KCandleObj>> lines = view.getMainLineData();
        assertEquals(5, lines.size());
        assertEquals("MA5", lines.get(0).getTitle());
        assertEquals("MA", ((TextView) activity.findViewById(R.id.bt_index_main)).getText().toString());

        RecyclerView sub = (RecyclerView) dialog.findViewById(R.id.recycle_fu);
        // Child 4 of the sub list is expected to give code 108, whose second line is DEA; the tap
        // below steps on from it.
        click(sub.getChildAt(4));
        assertEquals(108, view.getSubNormal());
        assertEquals("DEA", view.getSubLineData().get(1).getTitle());

        click(dialog.findViewById(R.id.tv_hide));
        // mainF is a static field, so a value left here would carry into later tests; the show
        // click puts it back to 0.7.
        assertEquals(1.01f, KBaseGraphView.mainF, 0);
        click(dialog.findViewById(R.id.tv_show));
        assertEquals(0.7f, KBaseGraphView.mainF, 0);
        dialog.dismiss();

        // a tap on the chart steps the sub indicator on: MACD -> RSI
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(110, view.getSubNormal());
    }

    @Test
    public void savedParametersAreUsedByTheChart() throws Exception {
        ActivityController<ChartActivity> controller = openChart("GOLD");
        ChartActivity activity = controller.get();
        KLineView view = candles(activity);
        click(activity.findViewById(R.id.iv_seting_main));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexSelectParamsActivity.class.getName(), intent.getComponent().getClassName());
        // The chart is paused and stopped, as it is when another screen covers it, and the restart
        // below is what makes it pick up the saved parameters.
        controller.pause().stop();
        ActivityController<IndexSelectParamsActivity> params = Robolectric.buildActivity(IndexSelectParamsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // BBI is shown first; its first period becomes 7
        RecyclerView rows = (RecyclerView) params.get().findViewById(R.id.params_contanier);
        // Row 0 is BBI's first period, because BBI is the first indicator the parameters screen
        // shows.
        EditText first = (EditText) rows.getChildAt(0).findViewById(R.id.et_progress);
        first.setText("7");
        click(params.get().findViewById(R.id.bt_save));
        assertEquals("参数保存成功", ShadowToast.getTextOfLatestToast());
        params.pause().stop().destroy();

        // back on the chart the BBI uses 7, 6, 12, 24
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        List<KCandleObj> data = view.getkCandleObjList();
        int last = data.size() - 1;
        // Recomputes BBI at the last candle: for each period n it sums the latest n closes and
        // divides by n, then averages the four means, which needs at least 24 candles. For
        // example, if every close is 10, each mean is 10 and the BBI is 40 / 4 = 10.
        double[] ns = {7, 6, 12, 24};
        double bbi = 0;
        for (double n : ns) {
            double s = 0;
            for (int i = 0; i < n; i++) {
                s += data.get(last - i).getClose();
            }
            bbi += s / n;
        }
        assertEquals(bbi / 4, view.getMainLineData().get(0).getLineData().get(last).getNormValue(), 1e-6);
        // The header must start with the saved periods in order.
        assertTrue(((TextView) activity.findViewById(R.id.tv_index_main)).getText().toString().startsWith("(7,6,12,24)"));
    }

    @Test
    public void landscapeChartOpensOnTheSamePeriodAndSendsItsTabBack() throws Exception {
        ActivityController<ChartActivity> controller = openChart("GOLD");
        ChartActivity activity = controller.get();
        candles(activity);
        click(activity.findViewById(R.id.checkbox_m15));
        click(activity.findViewById(R.id.tv_show_land));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartLandActivity.class.getName(), intent.getComponent().getClassName());
        // The tab extra carries 15 for M15, the period in minutes, as getPeriod returns 240 for H4
        // below; category joins the Market label and the display name.
        assertEquals(15, intent.getIntExtra("tab", -1));
        assertEquals("行情-" + SymbolUtil.symbolDisName("GOLD"), intent.getStringExtra("category"));

        // The portrait chart is stopped while the landscape screen is on top of it.
        controller.pause().stop();
        ActivityController<ChartLandActivity> landController = Robolectric.buildActivity(ChartLandActivity.class, intent).setup();
        opened.add(landController);
        ChartLandActivity land = landController.get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) land.findViewById(R.id.tablayout);
        assertEquals("M15", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        KLineView landView = candles(land);
        // H4 in landscape; back in portrait the chart follows
        tabs.getTabAt(7).select();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("H4 candles", () -> {
            List<KCandleObj> now = landView.getkCandleObjList();
            return now.size() > 1 && now.get(1).getTimemillis() - now.get(0).getTimemillis() == 240 * 60000L;
        });
        // Destroyed here and dropped from opened so closeScreens does not destroy it again;
        // restarting the portrait chart then shows the tab the landscape screen sent back.
        landController.pause().stop().destroy();
        opened.remove(landController);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The portrait screen shows H4 on its checkbox_h1 button, and that button's label is what
        // is checked.
        assertEquals("H4", ((TextView) activity.findViewById(R.id.checkbox_h1)).getText().toString());
        assertEquals(240, ((KLineFragment) activity.currFrag).getPeriod());
    }

    @Test
    public void theTitleSwitchesToAnotherWatchedSymbol() throws Exception {
        waitFor("quotes", () -> SymbolManager.instance().hasQuote("SILVER"));
        // SILVER is on the watchlist too
        ChooseManager.instance().put("SILVER", "SILVER");
        ChartActivity activity = openChart("GOLD").get();
        KLineView view = candles(activity);
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        String goldTitle = title.getText().toString();
        click(title);
        // listView is a private field of ChartActivity, read through field after the title click
        // has filled it.
        ListView list = (ListView) field(activity, "listView");
        assertEquals(2, list.getAdapter().getCount());
        // The adapter's order is not fixed, so SILVER's index is looked up, and the other row, 1 -
        // silver, must be the checked GOLD row.
        int silver = "SILVER".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        // the current symbol's row is the checked one
        assertTrue(list.isItemChecked(1 - silver));
        list.performItemClick(list.getAdapter().getView(silver, null, list), silver, silver);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(goldTitle.equals(title.getText().toString()));
        double silverBid = SymbolManager.instance().getQuote("SILVER").Bid;
        // the chart reloads with SILVER's prices
        waitFor("SILVER candles", () -> {
            List<KCandleObj> now = view.getkCandleObjList();
            KCandleObj last = now.get(now.size() - 1);
            // The last close must lie within 20% of SILVER's bid and be farther from GOLD's bid
            // than a whole SILVER bid. For example, with SILVER at 25 and GOLD at 1850, a close of
            // 24 passes and a GOLD close of 1849 fails.
            return Math.abs(last.getClose() - silverBid) < silverBid * 0.2
                    && Math.abs(last.getClose() - SymbolManager.instance().getQuote("GOLD").Bid) > silverBid;
        });
    }

    @Test
    public void minuteChartShownAgainFollowsTheSymbolChosenMeanwhile() throws Exception {
        waitFor("quotes", () -> SymbolManager.instance().hasQuote("SILVER"));
        ChooseManager.instance().put("SILVER", "SILVER");
        ChartActivity activity = openChart("GOLD").get();
        candles(activity);
        click(activity.findViewById(R.id.checkbox_fenshi));
        // The minute fragment is kept before switching away, and it must be the same instance when
        // shown again.
        KminuteFragment minute = (KminuteFragment) activity.currFrag;
        click(activity.findViewById(R.id.checkbox_day));
        // SILVER chosen in the title while the day chart is shown
        click(activity.findViewById(R.id.tv_title));
        ListView list = (ListView) field(activity, "listView");
        int silver = "SILVER".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(silver, null, list), silver, silver);
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.findViewById(R.id.checkbox_fenshi));
        assertSame(minute, activity.currFrag);
        // The kept fragment must have taken the symbol chosen while the day chart was shown.
        assertEquals("SILVER", minute.mSymbol);
    }

    @Test
    public void rulesMenuShowsTheContractKeys() throws Exception {
        ChartActivity activity = openChart("GOLD").get();
        shadowOf(activity).clickMenuItem(R.id.action_rules);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RulesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("GOLD", intent.getStringExtra("symbol"));
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, intent).setup().get();
        ListView list = (ListView) rules.findViewById(R.id.listview_rules);
        // One row per entry of RulesConst.keys, in the same order.
        assertEquals(com.dallavo.dallavo.constant.RulesConst.keys.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(com.dallavo.dallavo.constant.RulesConst.keys[0], ((TextView) row.findViewById(R.id.tv_key)).getText().toString());
        // a guest sees the keys only
        assertEquals("", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
    }

    /**
     * Reads a field declared on the object's own class; a field declared only on a superclass is
     * not found and throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
