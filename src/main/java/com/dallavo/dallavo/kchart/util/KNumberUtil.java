package com.dallavo.dallavo.kchart.util;

import java.math.BigDecimal;

public class KNumberUtil {

    /**
     * The value rounded half up to scale decimals, always showing them: 1.5 with 2 gives "1.50".
     */
    public static String beautifulDouble(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        if (scale < 0) {
            scale = 0;
        }
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String beautifulDouble(double value) {
        return beautifulDouble(value, 2);
    }

    /**
     * Volumes for a narrow axis: 12345 gives "1.23万", 123456789 gives "1.23亿", smaller numbers
     * are shown whole.
     */
    public static String formartBigNumber(double value) {
        double abs = Math.abs(value);
        if (abs >= 100000000d) {
            return beautifulDouble(value / 100000000d) + "亿";
        }
        if (abs >= 10000d) {
            return beautifulDouble(value / 10000d) + "万";
        }
        return beautifulDouble(value, 0);
    }
}
