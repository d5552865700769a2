/*
 * Static helpers that pass numbers, given as a double or a numeric string, through a
 * caller-supplied NumberFormat, plus one that reads trimmed TextView text.
 */
package com.dallavo.dallavo.module.order;

import android.widget.TextView;

import java.text.NumberFormat;

/**
 * <pre>
 *     desc   :下单操作工具
 * </pre>
 */

public class OrderUtil {
    public static String formatStr(NumberFormat format, String dir){
     String ret =   format.format(Double.parseDouble(dir));
        return  ret;
    }

    public static String formatStr(NumberFormat format, double dir){
        String ret =   format.format(dir);
        return  ret;
    }
    /**
     * Formats the value and parses it back, which rounds it to the format's digits, e.g. 1.23456
     * becomes 1.23 with two fraction digits. The format must emit plain digits, because grouping
     * separators make parseDouble throw.
     */
    public static double formatNum(NumberFormat format, String dir){
        String ret =   format.format(Double.parseDouble(dir));
        return  Double.parseDouble(ret);
    }

    public static double formatNum(NumberFormat format, double dir){
        String ret =   format.format(dir);
        return  Double.parseDouble(ret);
    }

    public static String getText(TextView textView){
        String s = textView.getText().toString().trim();
        return s ;
    }



}
