/*
 * Builds on SimpleDateFormat with a new formatter on each call, using the default locale and time
 * zone. getDate throws ParseException when the text does not match the pattern.
 */
package com.dallavo.dallavo.kchart.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KDateUtil {

    public static Date getDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /**
     * The time as one long number, "yyyyMMddHHmmss".
     */
    public static String longDateLog(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }
}
