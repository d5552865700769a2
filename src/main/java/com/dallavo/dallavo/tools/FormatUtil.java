/*
 * Formats numbers through a caller-supplied NumberFormat and returns either the text or a double
 * read back from that text; String inputs are first parsed with Double.parseDouble, which throws
 * NumberFormatException on non-numeric text.
 */
package com.dallavo.dallavo.tools;

import java.text.NumberFormat;

public class FormatUtil {

    public static String formatStr(NumberFormat fm, String v) {
        return fm.format(Double.parseDouble(v));
    }

    public static String formatStr(NumberFormat fm, double v) {
        return fm.format(v);
    }

    public static double formatNum(NumberFormat fm, String v) {
        // Reading the text back needs plain output: a format with two maximum fraction digits and
        // no grouping turns 3.14159 into "3.14" and then 3.14, but grouping separators or a comma
        // decimal make parseDouble throw.
        String sv = fm.format(Double.parseDouble(v));
        return Double.parseDouble(sv);
    }

    public static double formatNum(NumberFormat fm, double v) {
        String sv = fm.format(v);
        return Double.parseDouble(sv);
    }
}
