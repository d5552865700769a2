/*
 * Each call logs to logcat and appends one line, "HH:mm:ss.SSS tag: msg", to the day's file named
 * by MyDateFileNameGenerator under LOG_PATH. Writes are synchronized so lines from different
 * threads don't interleave, and the file is opened and closed for each line.
 */
package com.dallavo.dallavo.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log to logcat and to the day's file under MyDateFileNameGenerator.LOG_PATH, the file the
 * feedback screen uploads.
 */
public class XsjyLogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write(Log.INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        write(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write(Log.ERROR, tag, msg);
    }

    private static synchronized void write(int level, String tag, String msg) {
        long now = System.currentTimeMillis();
        File dir = new File(MyDateFileNameGenerator.LOG_PATH);
        // If the directory can't be created, the message stays in logcat only.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Append mode adds to the day's file, and a new date starts a new file.
        try (FileWriter writer = new FileWriter(new File(dir,
                new MyDateFileNameGenerator().generateFileName(level, now)), true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(now))
                    + " " + tag + ": " + msg + "\n");
        } catch (Exception e) {
            // a log that cannot be written is dropped
        }
    }
}
