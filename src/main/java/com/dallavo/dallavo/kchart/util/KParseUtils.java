/*
 * Builds chart indicator lines from a list of candles. Each public method first pulls price series
 * out of the candles (close, high, low, typ), then runs them through the array helpers ma, ema,
 * sma, hhv and llv, applies its formula, and passes each resulting array to line(), which turns
 * value i into a point that carries candle i's time. Calls share no state; the only static fields
 * are three fixed colours. Methods that take a colour array read one entry per line they produce,
 * so the array must be at least that long.
 */
package com.dallavo.dallavo.kchart.util;

import android.graphics.Color;

import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.entity.KLineObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator lines computed from candles. Every line has one point per candle, in the candles'
 * order, so index i of a line belongs to candle i. A point whose value is not yet defined (too few
 * candles for the period) has value 0, which the chart leaves out.
 */
public class KParseUtils {

    /**
     * Fixed colours for the methods that take no colour argument, used for their first, second and
     * third line in that order.
     */
    private static final int COLOR1 = Color.parseColor("#6699ff");
    private static final int COLOR2 = Color.parseColor("#ffcc66");
    private static final int COLOR3 = Color.parseColor("#9999cc");

    /**
     * KD: RSV = (C - LLV(L,n)) / (HHV(H,n) - LLV(L,n)) * 100, K = SMA(RSV,m1,1), D = SMA(K,m2,1).
     */
    public static List<KLineObj<KCandleObj>> getKDData(List<KCandleObj> list, int[] color, int n, int m1, int m2) {
        // sma starts from the first value, so K is defined from candle 0 and has no leading zeros;
        // with m1 = 3, RSV 80 and previous K 50 give K = (80 + 2 * 50) / 3 = 60.
        double[] k = sma(rsv(list, n), m1, 1);
        double[] d = sma(k, m2, 1);
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, k, color[0], "K"));
        lines.add(line(list, d, color[1], "D"));
        return lines;
    }

    /**
     * KDJ over 9 candles smoothed by m: K and D as in KD, J = 3K - 2D.
     */
    public static List<KLineObj<KCandleObj>> getKDJLinesDatas(List<KCandleObj> list, int[] color, int m) {
        // The RSV window is fixed at 9 candles, and the same m smooths both K and D.
        double[] k = sma(rsv(list, 9), m, 1);
        double[] d = sma(k, m, 1);
        double[] j = new double[k.length];
        for (int i = 0; i < k.length; i++) {
            // J is not bounded to 0..100: K 60 and D 50 give J = 180 - 100 = 80, and K 95 with D
            // 80 gives 125.
            j[i] = 3 * k[i] - 2 * d[i];
        }
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, k, color[0], "K"));
        lines.add(line(list, d, color[1], "D"));
        lines.add(line(list, j, color[2], "J"));
        return lines;
    }

    /**
     * CCI = (TYP - MA(TYP,n)) / (0.015 * AVEDEV(TYP,n)), TYP = (H + L + C) / 3.
     */
    public static List<KLineObj<KCandleObj>> getCCIData(List<KCandleObj> list, int color, int n) {
        double[] typ = typ(list);
        double[] ma = ma(typ, n);
        double[] cci = new double[typ.length];
        // Starts at n - 1 because ma is 0 before its window fills; earlier CCI points stay 0.
        for (int i = n - 1; i < typ.length; i++) {
            double dev = 0;
            for (int j = i - n + 1; j <= i; j++) {
                // Each deviation is measured from the current window's mean ma[i], not from the
                // mean at j.
                dev += Math.abs(typ[j] - ma[i]);
            }
            dev /= n;
            // A flat window has zero deviation and yields 0 instead of a division by zero; TYP 10,
            // 11, 12 with n = 3 gives mean 11, deviation 2/3, CCI = (12 - 11) / (0.015 * 2/3) =
            // 100.
            cci[i] = dev == 0 ? 0 : (typ[i] - ma[i]) / (0.015 * dev);
        }
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, cci, color, "CCI"));
        return lines;
    }

    /**
     * Long/short contest: the close's place in the candle's range, (C - L) / (H - L) * 100 for the
     * buyers and (H - C) / (H - L) * 100 for the sellers, each averaged over 5 candles.
     */
    public static List<KLineObj<KCandleObj>> getDKBYData(List<KCandleObj> list, int[] color) {
        double[] dk = new double[list.size()];
        double[] by = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            KCandleObj o = list.get(i);
            double range = o.getHigh() - o.getLow();
            // A candle with no range (high equals low) counts as an even split, 50 each.
            dk[i] = range == 0 ? 50 : (o.getClose() - o.getLow()) / range * 100;
            by[i] = 100 - dk[i];
        }
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        // ma leaves points 0 to 3 at 0; from index 4 on, DK + BY is exactly 100 because BY is 100
        // - DK on every candle.
        lines.add(line(list, ma(dk, 5), color[0], "DK"));
        lines.add(line(list, ma(by, 5), color[1], "BY"));
        return lines;
    }

    /**
     * Williams %R = (HHV(H,n) - C) / (HHV(H,n) - LLV(L,n)) * 100.
     */
    public static List<KLineObj<KCandleObj>> getWillimasData(List<KCandleObj> list, int color, int n) {
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        // wr measures the distance from the window high, so a close at the lowest low reads 100
        // and a close at the highest high reads 0.
        lines.add(line(list, wr(list, n), color, "WR"));
        return lines;
    }

    /**
     * Net change against the range travelled: SUM(C - REF(C,1), n) / SUM(H - L, n) * 100, over 5
     * and 10 candles.
     */
    public static List<KLineObj<KCandleObj>> getQHLSRata(List<KCandleObj> list, int[] color) {
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        // Both lines use the same helper; QHL5 is defined from index 5 and QHL10 from index 10.
        lines.add(line(list, qhl(list, 5), color[0], "QHL5"));
        lines.add(line(list, qhl(list, 10), color[1], "QHL10"));
        return lines;
    }

    /**
     * LWR1 = SMA(%R(n), m1, 1), LWR2 = SMA(LWR1, m2, 1).
     */
    public static List<KLineObj<KCandleObj>> getLWRData(List<KCandleObj> list, int[] color, int n, int m1, int m2) {
        // Same smoothing chain as K and D in getKDData, but fed with %R, so the lines move
        // opposite to K and D for the same prices.
        double[] lwr1 = sma(wr(list, n), m1, 1);
        double[] lwr2 = sma(lwr1, m2, 1);
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, lwr1, color[0], "LWR1"));
        lines.add(line(list, lwr2, color[1], "LWR2"));
        return lines;
    }

    /**
     * BIAS = (C - MA(C,n)) / MA(C,n) * 100 for three periods.
     */
    public static List<KLineObj<KCandleObj>> getBIASData(List<KCandleObj> list, int[] color, int l1, int l2, int l3) {
        double[] close = close(list);
        // ns[k] pairs with color[k], so color needs at least three entries.
        int[] ns = {l1, l2, l3};
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        for (int k = 0; k < ns.length; k++) {
            double[] ma = ma(close, ns[k]);
            double[] bias = new double[close.length];
            for (int i = 0; i < close.length; i++) {
                // Points where ma is still 0 (window not full, or all closes 0) get 0; close 105
                // against MA 100 gives 5.
                bias[i] = ma[i] == 0 ? 0 : (close[i] - ma[i]) / ma[i] * 100;
            }
            lines.add(line(list, bias, color[k], "BIAS" + ns[k]));
        }
        return lines;
    }

    /**
     * TR = max(H - L, |REF(C,1) - H|, |REF(C,1) - L|), ATR = MA(TR, n).
     */
    public static List<KLineObj<KCandleObj>> getATRData(List<KCandleObj> list, int[] color, int n) {
        double[] tr = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            KCandleObj o = list.get(i);
            // The first candle has no previous close, so its TR is just its own range.
            tr[i] = o.getHigh() - o.getLow();
            if (i > 0) {
                double lc = list.get(i - 1).getClose();
                // A gap widens TR beyond the range: previous close 10, H 12, L 11 gives max(1, 2,
                // 1) = 2.
                tr[i] = Math.max(tr[i], Math.max(Math.abs(lc - o.getHigh()), Math.abs(lc - o.getLow())));
            }
        }
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, tr, color[0], "TR"));
        // TR is defined from index 0, but ATR stays 0 for the first n - 1 points.
        lines.add(line(list, ma(tr, n), color[1], "ATR"));
        return lines;
    }

    /**
     * AR = SUM(H - O, n) / SUM(O - L, n) * 100;
     * BR = SUM(max(0, H - REF(C,1)), n) / SUM(max(0, REF(C,1) - L), n) * 100.
     */
    public static List<KLineObj<KCandleObj>> getARBRData(List<KCandleObj> list, int[] color, int n) {
        int size = list.size();
        double[] ar = new double[size];
        double[] br = new double[size];
        // Starts at n, not n - 1, because every candle j in the window reads the close of j - 1,
        // which must exist; points 0 to n - 1 stay 0.
        for (int i = n; i < size; i++) {
            double ho = 0, ol = 0, hc = 0, cl = 0;
            for (int j = i - n + 1; j <= i; j++) {
                KCandleObj o = list.get(j);
                double lc = list.get(j - 1).getClose();
                ho += o.getHigh() - o.getOpen();
                ol += o.getOpen() - o.getLow();
                hc += Math.max(0, o.getHigh() - lc);
                cl += Math.max(0, lc - o.getLow());
            }
            // A zero denominator sum yields 0; high-open summing to 6 against open-low summing to
            // 4 gives AR 150.
            ar[i] = ol == 0 ? 0 : ho / ol * 100;
            br[i] = cl == 0 ? 0 : hc / cl * 100;
        }
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, ar, color[0], "AR"));
        lines.add(line(list, br, color[1], "BR"));
        return lines;
    }

    /**
     * Waterfall lines: PBX(N) = (EMA(C,N) + MA(C,2N) + MA(C,4N)) / 3 for each of the four periods.
     */
    public static List<KLineObj<KCandleObj>> getPBXData(List<KCandleObj> list, int[] color, int n1, int n2, int n3, int n4) {
        double[] close = close(list);
        int[] ns = {n1, n2, n3, n4};
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        for (int k = 0; k < ns.length; k++) {
            int n = ns[k];
            // ema is defined from index 0, but ma4 only from 4n - 1, so the loop below starts
            // where all three averages exist.
            double[] ema = ema(close, n);
            double[] ma2 = ma(close, 2 * n);
            double[] ma4 = ma(close, 4 * n);
            double[] pbx = new double[close.length];
            for (int i = 4 * n - 1; i < close.length; i++) {
                pbx[i] = (ema[i] + ma2[i] + ma4[i]) / 3;
            }
            // The title numbers the line by position (PBX1 to PBX4), not by period.
            lines.add(line(list, pbx, color[k], "PBX" + (k + 1)));
        }
        return lines;
    }

    /**
     * MIKE over n candles, TYP = (H + L + C) / 3, HH = HHV(H,n), LL = LLV(L,n):
     * WR = 2TYP - LL, MR = TYP + HH - LL, SR = 2HH - LL, WS = 2TYP - HH, MS = TYP - (HH - LL),
     * SS = 2LL - HH.
     */
    public static List<KLineObj<KCandleObj>> getMIKEData(List<KCandleObj> list, int[] color, int n) {
        int size = list.size();
        double[] typ = typ(list);
        // hhv and llv fill the first points from shorter windows, but the loop below uses only
        // indices from n - 1 on.
        double[] hh = hhv(high(list), n);
        double[] ll = llv(low(list), n);
        double[][] v = new double[6][size];
        for (int i = n - 1; i < size; i++) {
            // TYP 10, HH 12 and LL 8 give WR 12, MR 14, SR 16, WS 8, MS 6 and SS 4, in the order
            // of titles.
            v[0][i] = 2 * typ[i] - ll[i];
            v[1][i] = typ[i] + hh[i] - ll[i];
            v[2][i] = 2 * hh[i] - ll[i];
            v[3][i] = 2 * typ[i] - hh[i];
            v[4][i] = typ[i] - (hh[i] - ll[i]);
            v[5][i] = 2 * ll[i] - hh[i];
        }
        String[] titles = {"WR", "MR", "SR", "WS", "MS", "SS"};
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        for (int k = 0; k < 6; k++) {
            lines.add(line(list, v[k], color[k], titles[k]));
        }
        return lines;
    }

    /**
     * Five moving averages of the close.
     */
    public static List<KLineObj<KCandleObj>> getMAData(List<KCandleObj> list, int[] color, int l1, int l2, int l3, int l4, int l5) {
        double[] close = close(list);
        int[] ns = {l1, l2, l3, l4, l5};
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        for (int k = 0; k < ns.length; k++) {
            // Each title carries its period, as in MA5.
            lines.add(line(list, ma(close, ns[k]), color[k], "MA" + ns[k]));
        }
        return lines;
    }

    /**
     * BBI = (MA(C,n1) + MA(C,n2) + MA(C,n3) + MA(C,n4)) / 4, defined once the longest MA is.
     */
    public static List<KLineObj<KCandleObj>> getBBIData(List<KCandleObj> list, int color, int n1, int n2, int n3, int n4) {
        double[] close = close(list);
        double[] a = ma(close, n1), b = ma(close, n2), c = ma(close, n3), d = ma(close, n4);
        // With periods 3, 6, 12 and 24 the first BBI point is index 23; shorter MAs already have
        // values there, but BBI waits for all four.
        int start = Math.max(Math.max(n1, n2), Math.max(n3, n4)) - 1;
        double[] bbi = new double[close.length];
        for (int i = start; i < close.length; i++) {
            bbi[i] = (a[i] + b[i] + c[i] + d[i]) / 4;
        }
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, bbi, color, "BBI"));
        return lines;
    }

    /**
     * Three simple moving averages of the close.
     */
    public static List<KLineObj<KCandleObj>> getSMAData(List<KCandleObj> list, int n1, int n2, int n3) {
        double[] close = close(list);
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, ma(close, n1), COLOR1, "SMA" + n1));
        lines.add(line(list, ma(close, n2), COLOR2, "SMA" + n2));
        lines.add(line(list, ma(close, n3), COLOR3, "SMA" + n3));
        return lines;
    }

    public static List<KLineObj<KCandleObj>> getEMAData(List<KCandleObj> list, int n) {
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        // ema starts from the first close, so this line has no leading zeros.
        lines.add(line(list, ema(close(list), n), COLOR1, "EMA" + n));
        return lines;
    }

    /**
     * Bollinger bands: MID = MA(C,n), UPPER/LOWER = MID +/- p * standard deviation of the last n
     * closes.
     */
    public static List<KLineObj<KCandleObj>> getBollData(List<KCandleObj> list, int n, int p) {
        double[] close = close(list);
        double[] mid = ma(close, n);
        double[] up = new double[close.length];
        double[] low = new double[close.length];
        // Uses the population deviation (divide by n); closes 1, 2, 3 with n = 3 give MID 2 and
        // deviation sqrt(2/3) ≈ 0.816, so p = 2 gives bands at about 3.63 and 0.37.
        for (int i = n - 1; i < close.length; i++) {
            double sum = 0;
            for (int j = i - n + 1; j <= i; j++) {
                sum += (close[j] - mid[i]) * (close[j] - mid[i]);
            }
            double sd = Math.sqrt(sum / n);
            up[i] = mid[i] + p * sd;
            low[i] = mid[i] - p * sd;
        }
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, mid, COLOR1, "MID"));
        lines.add(line(list, up, COLOR2, "UPPER"));
        lines.add(line(list, low, COLOR3, "LOWER"));
        return lines;
    }

    /**
     * DIF = EMA(C,short) - EMA(C,long), DEA = EMA(DIF,m).
     */
    public static List<KLineObj<KCandleObj>> getMacdData(List<KCandleObj> list, int s, int l, int m) {
        // The DIF and DEA lines come from the same helper as getMacdStickDatas, and each call
        // computes them again.
        double[][] dd = difDea(list, s, l, m);
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        lines.add(line(list, dd[0], COLOR1, "DIF"));
        lines.add(line(list, dd[1], COLOR2, "DEA"));
        return lines;
    }

    /**
     * The MACD bars, 2 * (DIF - DEA): a positive bar in high (low 0), a negative one in low
     * (high 0).
     */
    public static List<KCandleObj> getMacdStickDatas(List<KCandleObj> list, int s, int l, int m) {
        double[][] dd = difDea(list, s, l, m);
        List<KCandleObj> sticks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // DIF 0.5 and DEA 0.3 give a bar of 0.4.
            double macd = 2 * (dd[0][i] - dd[1][i]);
            // point copies only the candle's time; high and low are set next so that the bar spans
            // from 0 to the MACD value.
            KCandleObj o = point(list.get(i), macd);
            // A zero value leaves both high and low at 0.
            o.setHigh(macd > 0 ? macd : 0);
            o.setLow(macd < 0 ? macd : 0);
            sticks.add(o);
        }
        return sticks;
    }

    /**
     * RSI(n) = SMA(max(C - REF(C,1), 0), n, 1) / SMA(|C - REF(C,1)|, n, 1) * 100 for three periods.
     */
    public static List<KLineObj<KCandleObj>> getRsiLineDatas(List<KCandleObj> list, int n1, int n2, int n3) {
        int size = list.size();
        double[] up = new double[size];
        double[] abs = new double[size];
        // Index 0 has no previous close, so its up and abs stay 0, and so does its RSI.
        for (int i = 1; i < size; i++) {
            double diff = list.get(i).getClose() - list.get(i - 1).getClose();
            up[i] = Math.max(diff, 0);
            abs[i] = Math.abs(diff);
        }
        int[] ns = {n1, n2, n3};
        int[] colors = {COLOR1, COLOR2, COLOR3};
        List<KLineObj<KCandleObj>> lines = new ArrayList<>();
        for (int k = 0; k < ns.length; k++) {
            // The gains and the absolute moves use the same weight-1 smoothing, so their ratio
            // lies between 0 and 1.
            double[] su = sma(up, ns[k], 1);
            double[] sa = sma(abs, ns[k], 1);
            double[] rsi = new double[size];
            for (int i = 1; i < size; i++) {
                // A period with no price movement leaves sa at 0 and gives 0; su 2 against sa 4
                // gives 50.
                rsi[i] = sa[i] == 0 ? 0 : su[i] / sa[i] * 100;
            }
            lines.add(line(list, rsi, colors[k], "RSI" + ns[k]));
        }
        return lines;
    }

    /**
     * Returns {DIF, DEA}; both EMAs start from the first close, so DIF[0] is 0.
     */
    private static double[][] difDea(List<KCandleObj> list, int s, int l, int m) {
        double[] close = close(list);
        double[] es = ema(close, s);
        double[] el = ema(close, l);
        double[] dif = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            dif[i] = es[i] - el[i];
        }
        return new double[][]{dif, ema(dif, m)};
    }

    /**
     * Early candles use the shorter windows that hhv and llv give, so RSV is defined from index 0;
     * a window high of 12, low of 8 and close of 11 gives 75.
     */
    private static double[] rsv(List<KCandleObj> list, int n) {
        double[] hh = hhv(high(list), n);
        double[] ll = llv(low(list), n);
        double[] rsv = new double[list.size()];
        for (int i = 0; i < rsv.length; i++) {
            // A flat window (high equal to low) gives 50 instead of dividing by zero.
            rsv[i] = hh[i] == ll[i] ? 50 : (list.get(i).getClose() - ll[i]) / (hh[i] - ll[i]) * 100;
        }
        return rsv;
    }

    /**
     * The mirror of rsv: for a non-flat window rsv + wr = 100, so the same window and close 11
     * give 25.
     */
    private static double[] wr(List<KCandleObj> list, int n) {
        double[] hh = hhv(high(list), n);
        double[] ll = llv(low(list), n);
        double[] wr = new double[list.size()];
        for (int i = 0; i < wr.length; i++) {
            wr[i] = hh[i] == ll[i] ? 50 : (hh[i] - list.get(i).getClose()) / (hh[i] - ll[i]) * 100;
        }
        return wr;
    }

    /**
     * Starts at n because each step reads the close of j - 1; the sum of moves telescopes to
     * close[i] - close[i - n], while the range sums every candle's high minus low.
     */
    private static double[] qhl(List<KCandleObj> list, int n) {
        double[] q = new double[list.size()];
        for (int i = n; i < list.size(); i++) {
            double move = 0, range = 0;
            for (int j = i - n + 1; j <= i; j++) {
                move += list.get(j).getClose() - list.get(j - 1).getClose();
                range += list.get(j).getHigh() - list.get(j).getLow();
            }
            q[i] = range == 0 ? 0 : move / range * 100;
        }
        return q;
    }

    /**
     * Mean of the last n values; 0 until n values exist.
     */
    private static double[] ma(double[] src, int n) {
        // n <= 0 gives an all-zero array.
        double[] out = new double[src.length];
        if (n <= 0) {
            return out;
        }
        // Running sum: each value is added once and subtracted again n steps later. For 1, 2, 3, 4
        // with n = 3 the result is 0, 0, 2, 3.
        double sum = 0;
        for (int i = 0; i < src.length; i++) {
            sum += src[i];
            if (i >= n) {
                sum -= src[i - n];
            }
            if (i >= n - 1) {
                out[i] = sum / n;
            }
        }
        return out;
    }

    /**
     * Exponential average with weight 2 / (n + 1), starting from the first value.
     */
    private static double[] ema(double[] src, int n) {
        // An empty src skips the loop, so src[0] is never read; for n = 3, previous 10 and value
        // 14 give (28 + 2 * 10) / 4 = 12.
        double[] out = new double[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = i == 0 ? src[0] : (2 * src[i] + (n - 1) * out[i - 1]) / (n + 1);
        }
        return out;
    }

    /**
     * SMA(X, n, m): Y = (m * X + (n - m) * Y') / n, starting from the first value.
     */
    private static double[] sma(double[] src, int n, int m) {
        // With n = 3 and m = 1, previous 60 and value 90 give (90 + 2 * 60) / 3 = 70; n equal to m
        // returns the input unchanged.
        double[] out = new double[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = i == 0 ? src[0] : (m * src[i] + (n - m) * out[i - 1]) / n;
        }
        return out;
    }

    /**
     * Highest of the last n values (fewer at the start).
     */
    private static double[] hhv(double[] src, int n) {
        // Each window includes i itself and rescans up to n values; 5, 9, 7 with n = 2 gives 5, 9,
        // 9.
        double[] out = new double[src.length];
        for (int i = 0; i < src.length; i++) {
            double v = src[i];
            for (int j = Math.max(0, i - n + 1); j < i; j++) {
                v = Math.max(v, src[j]);
            }
            out[i] = v;
        }
        return out;
    }

    /**
     * Lowest of the last n values, windowed as in hhv; 5, 9, 7 with n = 2 gives 5, 5, 7.
     */
    private static double[] llv(double[] src, int n) {
        double[] out = new double[src.length];
        for (int i = 0; i < src.length; i++) {
            double v = src[i];
            for (int j = Math.max(0, i - n + 1); j < i; j++) {
                v = Math.min(v, src[j]);
            }
            out[i] = v;
        }
        return out;
    }

    private static double[] close(List<KCandleObj> list) {
        double[] out = new double[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).getClose();
        }
        return out;
    }

    private static double[] high(List<KCandleObj> list) {
        double[] out = new double[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).getHigh();
        }
        return out;
    }

    private static double[] low(List<KCandleObj> list) {
        double[] out = new double[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).getLow();
        }
        return out;
    }

    /**
     * Typical price of each candle, the mean of high, low and close.
     */
    private static double[] typ(List<KCandleObj> list) {
        double[] out = new double[list.size()];
        for (int i = 0; i < out.length; i++) {
            KCandleObj o = list.get(i);
            out[i] = (o.getHigh() + o.getLow() + o.getClose()) / 3;
        }
        return out;
    }

    /**
     * Only the norm value and the time fields are set on the new object; its price fields keep
     * their defaults.
     */
    private static KCandleObj point(KCandleObj candle, double value) {
        KCandleObj o = new KCandleObj();
        o.setNormValue(value);
        o.setTimemillis(candle.getTimemillis());
        o.setTime(candle.getTime());
        return o;
    }

    /**
     * values must hold at least list.size() entries; point i takes candle i's time, which keeps
     * the line aligned with the candles.
     */
    private static KLineObj<KCandleObj> line(List<KCandleObj> list, double[] values, int color, String title) {
        List<KCandleObj> points = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            points.add(point(list.get(i), values[i]));
        }
        KLineObj<KCandleObj> line = new KLineObj<>();
        line.setLineData(points);
        line.setLineColor(color);
        line.setTitle(title);
        return line;
    }
}
