package com.dallavo.dallavo.utils;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the log files by day: all levels of one day go to one file.
 */
public class MyDateFileNameGenerator {

    public static String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/dallavo/log";

    public String generateFileName(int logLevel, long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp)) + ".log";
    }
}
