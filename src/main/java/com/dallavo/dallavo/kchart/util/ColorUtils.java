/*
 * Bit-mask helpers that pull the red, green and blue bytes out of a packed ARGB int and format
 * them as #rrggbb, dropping alpha.
 */
package com.dallavo.dallavo.kchart.util;

public class ColorUtils {

    /**将颜色转换成为RGB颜色16进制字符串*/
    public static String convertToARGB(int color){
        StringBuffer sb = new StringBuffer();
        // %02x pads each channel to two lowercase hex digits, e.g. 10 becomes 0a.
        sb.append(String.format("%02x", red(color)));
        sb.append(String.format("%02x", green(color)));
        sb.append(String.format("%02x", blue(color)));
        return "#"+sb.toString();
    }
    /**获取红色值*/
    public static int red(int color){
        // Masking before the shift keeps the result in 0..255 even when the alpha byte makes the
        // int negative.
        return (color & 0x00ff0000) >> 16;
    }
    /**获取绿色值*/
    public static int green(int color){
        return (color & 0x0000ff00) >> 8;
    }
    /**获取蓝色值*/
    public static int blue(int color){
        return (color & 0x000000ff) ;
    }
}
