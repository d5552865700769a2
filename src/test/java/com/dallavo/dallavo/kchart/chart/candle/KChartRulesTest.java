/*
 * Checks the candle chart's indicator formulas and its views under Robolectric with a plain
 * Application. Synthetic candles from candles() feed KParseUtils directly for the formulas. For
 * the views, a chart is measured and laid out at 1000×800, given data and drawn onto a bitmap,
 * since the window and price range are read only after a draw. Private fields of the chart base
 * classes are read through base(), and a private method of the minute view through invoke().
 */
package com.dallavo.dallavo.kchart.chart.candle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dallavo.dallavo.kchart.chart.minute.KMinuteView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.kchart.listener.OnKCrossLineMoveListener;
import com.dallavo.dallavo.kchart.util.KParseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The indicator formulas and the candle chart's window, zoom and cross-line rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KChartRulesTest {

    /**
     * Each candle opens at the previous close (the first at its own close) and spans one unit
     * beyond open and close, with volume 100 + i and time i minutes: closes 1, 2, 3 give
     * open/close 1/1, 1/2, 2/3.
     */
    private static List<KCandleObj> candles(double... closes) {
        List<KCandleObj> list = new ArrayList<>();
        for (int i = 0; i < closes.length; i++) {
            KCandleObj o = new KCandleObj();
            o.setOpen(i == 0 ? closes[0] : closes[i - 1]);
            o.setClose(closes[i]);
            o.setHigh(Math.max(o.getOpen(), o.getClose()) + 1);
            o.setLow(Math.min(o.getOpen(), o.getClose()) - 1);
            o.setVol(100 + i);
            o.setTimemillis(i * 60000L);
            o.setTime("t" + i);
            list.add(o);
        }
        return list;
    }

    /** A field of the chart's base class (another package). */
    private static Object base(View view, String name) {
        try {
            Class<?> c = view.getClass();
            while (!hasField(c, name)) {
                c = c.getSuperclass();
            }
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean hasField(Class<?> c, String name) {
        for (java.lang.reflect.Field f : c.getDeclaredFields()) {
            if (f.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * n closes rising by one from 100, e.g. rising(3) = 100, 101, 102.
     */
    private static double[] rising(int n) {
        double[] c = new double[n];
        for (int i = 0; i < n; i++) {
            c[i] = 100 + i;
        }
        return c;
    }

    @Test
    public void movingAveragesAreAlignedAndUndefinedUntilThePeriodIsFull() {
        List<KCandleObj> data = candles(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        // Closes 1..10: MA3 at index 2 is (1+2+3)/3 = 2 and at index 9 is (8+9+10)/3 = 9, while
        // index 1 has only two closes and reads 0; the fifth line at index 9 is 55/10 = 5.5, the
        // mean of all ten.
        List<KLineObj<KCandleObj>> ma = KParseUtils.getMAData(data, new int[]{1, 2, 3, 4, 5}, 3, 5, 2, 4, 10);
        assertEquals(5, ma.size());
        assertEquals("MA3", ma.get(0).getTitle());
        for (KLineObj<KCandleObj> line : ma) {
            assertEquals(data.size(), line.getLineData().size());
        }
        assertEquals(0, ma.get(0).getLineData().get(1).getNormValue(), 0);
        assertEquals(2, ma.get(0).getLineData().get(2).getNormValue(), 1e-9);
        assertEquals(9, ma.get(0).getLineData().get(9).getNormValue(), 1e-9);
        assertEquals(5.5, ma.get(4).getLineData().get(9).getNormValue(), 1e-9);

        // BBI waits for its longest average: (MA1 + MA2 + MA3 + MA4) / 4 at the 4th candle.
        List<KLineObj<KCandleObj>> bbi = KParseUtils.getBBIData(data, 0, 1, 2, 3, 4);
        // At index 2 the four-close average is not yet full, so BBI still reads 0.
        assertEquals(0, bbi.get(0).getLineData().get(2).getNormValue(), 0);
        assertEquals((4 + 3.5 + 3 + 2.5) / 4, bbi.get(0).getLineData().get(3).getNormValue(), 1e-9);
    }

    @Test
    public void macdBarsSplitIntoHighAndLowAndBollingerBandsAreSymmetric() {
        double[] up = rising(40);
        double[] closes = new double[60];
        for (int i = 0; i < 60; i++) {
            // Closes rise 100..139 over the first 40 candles, then fall by 2 each: index 40 is 138
            // and index 59 is 100.
            closes[i] = i < 40 ? up[i] : 140 - 2 * (i - 39);
        }
        List<KCandleObj> data = candles(closes);
        List<KLineObj<KCandleObj>> macd = KParseUtils.getMacdData(data, 12, 26, 9);
        assertEquals("DEA", macd.get(1).getTitle());
        List<KCandleObj> bars = KParseUtils.getMacdStickDatas(data, 12, 26, 9);
        // Index 30 lies in the rise and index 59 at the end of the fall; a bar keeps a positive
        // value in high and a negative one in low, the other side being 0.
        KCandleObj rise = bars.get(30);
        KCandleObj fall = bars.get(59);
        assertTrue(rise.getHigh() > 0);
        assertEquals(0, rise.getLow(), 0);
        assertEquals(0, fall.getHigh(), 0);
        assertTrue(fall.getLow() < 0);
        double dif = macd.get(0).getLineData().get(59).getNormValue();
        double dea = macd.get(1).getLineData().get(59).getNormValue();
        assertEquals(2 * (dif - dea), fall.getLow(), 1e-9);

        List<KLineObj<KCandleObj>> boll = KParseUtils.getBollData(data, 20, 2);
        // Index 50 lies well after the 20-candle period has filled.
        double mid = boll.get(0).getLineData().get(50).getNormValue();
        double upper = boll.get(1).getLineData().get(50).getNormValue();
        double lower = boll.get(2).getLineData().get(50).getNormValue();
        assertTrue(upper > mid);
        assertEquals(upper - mid, mid - lower, 1e-9);
    }

    @Test
    public void oscillatorsStayInTheirRange() {
        // Thirty rising candles; every check reads the last one, index 29.
        List<KCandleObj> data = candles(rising(30));
        // Only rises: RSI 100, close at the top of the range: W&R 0, KD near 100.
        List<KLineObj<KCandleObj>> rsi = KParseUtils.getRsiLineDatas(data, 6, 12, 24);
        assertEquals(100, rsi.get(0).getLineData().get(29).getNormValue(), 1e-9);
        List<KLineObj<KCandleObj>> wr = KParseUtils.getWillimasData(data, 0, 14);
        assertTrue(wr.get(0).getLineData().get(29).getNormValue() < 10);
        List<KLineObj<KCandleObj>> kd = KParseUtils.getKDData(data, new int[]{0, 0}, 9, 3, 3);
        double k = kd.get(0).getLineData().get(29).getNormValue();
        assertTrue(k > 80 && k <= 100);
        List<KLineObj<KCandleObj>> atr = KParseUtils.getATRData(data, new int[]{0, 0}, 14);
        // Each candle spans open-1 .. close+1 with close = open + 1, so the true range is 3.
        assertEquals(3, atr.get(1).getLineData().get(29).getNormValue(), 1e-9);
    }

    /**
     * Measuring and laying out first gives the view its size; endkCandleObjList loads the list at
     * the newest end, and the draw fills drawIndexStart, drawIndexEnd, maxHigh and minLow for the
     * tests to read.
     */
    private KLineView layoutChart(List<KCandleObj> data) {
        KLineView view = new KLineView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 800);
        view.endkCandleObjList(data);
        draw(view);
        return view;
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theWindowShowsTheNewestCandlesAndZoomIsBounded() {
        List<KCandleObj> data = candles(rising(100));
        KLineView view = layoutChart(data);
        // drawIndexEnd is exclusive, so 100 equals the list size, and the window starts drawCount
        // candles earlier.
        assertEquals(100, view.drawIndexEnd);
        assertEquals(100 - (int) base(view, "drawCount"), view.drawIndexStart);
        // With rising closes the highest high is the newest candle's and the lowest low the oldest
        // shown one's; the higher price maps to the smaller y, nearer the top.
        assertEquals(data.get(99).getHigh(), view.maxHigh, 0);
        assertEquals(data.get(view.drawIndexStart).getLow(), view.minLow, 0);
        assertTrue(view.getYbyPrice(view.maxHigh) < view.getYbyPrice(view.minLow));

        // Dragging back by 10 candles moves the whole window, and a tick keeps it there.
        view.onDrag(-10 * view.candleWidth - 1);
        draw(view);
        assertEquals(90, view.drawIndexEnd);
        assertEquals(90 - (int) base(view, "drawCount"), view.drawIndexStart);
        view.setkCandleObjList(data);
        draw(view);
        assertEquals(90, view.drawIndexEnd);
        // A new candle returns to the newest end.
        view.endkCandleObjList(data);
        draw(view);
        assertEquals(100, view.drawIndexEnd);

        // Zoom factors far outside the range clamp drawCount: 100 to MIN_COUNT, 0.01 to MAX_COUNT.
        view.onZoom(100f);
        assertEquals(KLineTouchView.MIN_COUNT, (int) base(view, "drawCount"));
        view.onZoom(0.01f);
        assertEquals(KLineTouchView.MAX_COUNT, (int) base(view, "drawCount"));
        draw(view);
        // Fewer candles than slots: all of them are shown.
        assertEquals(0, view.drawIndexStart);
        assertEquals(100, view.drawIndexEnd);
    }

    @Test
    public void aLongPressShowsTheCrossOnTheTouchedCandleUntilRelease() {
        List<KCandleObj> data = candles(rising(100));
        KLineView view = layoutChart(data);
        view.setTouchEnable(true);
        // Starts at -1, so an unchanged value shows the listener was never told of a move.
        final int[] moved = {-1};
        final boolean[] hidden = {false};
        view.setOnKCrossLineMoveListener(new OnKCrossLineMoveListener() {
            @Override
            public void onCrossLineMove(KCandleObj candleData, double y, int position) {
                moved[0] = position;
            }

            @Override
            public void onCrossLineHide() {
                hidden[0] = true;
            }
        });
        // Five and a half candle widths past the left axis is the middle of the sixth shown
        // candle, index drawIndexStart + 5.
        float x = (float) base(view, "axisXleftWidth") + 5.5f * view.candleWidth;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        // Advancing the looper clock by one second lets the pending long-press callback run, which
        // turns the cross on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue((boolean) base(view, "showCross"));
        assertEquals(view.drawIndexStart + 5, moved[0]);
        // Lifting 1.1 s after the press hides the cross and calls onCrossLineHide.
        view.onTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 300, 0));
        assertFalse((boolean) base(view, "showCross"));
        assertTrue(hidden[0]);
    }

    @Test
    public void intradayPricesAreCentredOnYesterdaysCloseAndPlacedByTime() throws Exception {
        KMinuteView view = new KMinuteView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 800);
        // Midnight in the default time zone, so the samples fall at the same local hours wherever
        // the test runs.
        long day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-17 00:00").getTime();
        List<KCandleObj> samples = new ArrayList<>();
        double[] closes = {101, 104, 98};
        for (int i = 0; i < closes.length; i++) {
            KCandleObj o = new KCandleObj();
            o.setOpen(closes[i]);
            o.setClose(closes[i]);
            o.setVol(10);
            // 06:00, 12:00, 18:00
            o.setTimemillis(day + (i + 1) * 6 * 3600000L);
            samples.add(o);
        }
        // With the previous close at 100 the moves are 101-100 = 1, 104-100 = 4 and 98-100 = -2.
        view.setZuoClosed(100);
        view.setkCandleObjList(samples);
        draw(view);
        // the biggest move is 4 from 100: the axis runs 100 -/+ (2 steps of 2 + half a step) = 95..105
        assertEquals(95, (double) base(view, "startYdouble"), 1e-9);
        assertEquals(105, (double) base(view, "stopYdouble"), 1e-9);
        // 00:00-23:59 session: 12:00 lies in the middle of the data width
        float left = (float) base(view, "axisXleftWidth");
        float right = (float) base(view, "axisXrightWidth");
        float x = (float) invoke(view, "getXByTime", samples.get(1));
        // Minute 720 of minutes 0..1439, scaled over the width between the axes, allowing half a
        // pixel for rounding.
        assertEquals(left + (1000 - left - right) * 720f / 1439f, x, 0.5f);
    }

    private static Object invoke(Object o, String name, KCandleObj arg) throws ReflectiveOperationException {
        // getDeclaredMethod sees only methods a class declares itself, so the lookup names
        // KMinuteTouchView, where getXByTime is declared, rather than the view's own class.
        java.lang.reflect.Method m = com.dallavo.dallavo.kchart.chart.minute.KMinuteTouchView.class.getDeclaredMethod(name, KCandleObj.class);
        m.setAccessible(true);
        return m.invoke(o, arg);
    }
}
