package com.dallavo.dallavo.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money and ratio formatting: two decimals, half up, no grouping (callers parse the result back).
 */
public class NumUtil {

    public static String format(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 0.1234 -> "12.34%".
     */
    public static String formatPercent(double value) {
        DecimalFormat df = new DecimalFormat("0.00%", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
