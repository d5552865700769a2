/*
 * Converts between timestamp text and epoch milliseconds in the device's default time zone. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.dallavo.dallavo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KTime {
    /**
     * Expects a literal T and no zone. Text is read from its start, so characters after the
     * seconds are ignored, and unparseable text returns 0 instead of throwing.
     */
    public static long timeMillis(String datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date;
        try {
            date = format.parse(datetime);
            return date.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static String minute(long timemillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return format.format(new Date(timemillis));
    }

    public static String date(long timemillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(timemillis));
    }
}
