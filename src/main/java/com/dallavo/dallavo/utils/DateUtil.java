/*
 * Converts between timestamps, Calendar objects and strings in several patterns, and adds weekday
 * checks and range-start strings measured from the current time. Methods create their own
 * SimpleDateFormat or Calendar instead of sharing one, so results follow the device's default time
 * zone and locale. On unparsable text the parsing methods catch ParseException and fall back to
 * null, to 0 or to the current date instead of throwing. getFiveDays builds on isRestDay.
 */
package com.dallavo.dallavo.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static String getHotItemTime(String datime) {
        // The "+" is escaped because split takes a regex; only the part before a "+hh:mm" style
        // offset is parsed, so the offset is dropped and the time is read in the default time
        // zone.
        String[] ss = datime.split("\\+");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat rf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = null;
        try {
            // parse reads from the start of the text and stops once the pattern has matched, so
            // trailing text after the seconds, such as fractional seconds, is ignored instead of
            // causing a failure.
            Date date = format.parse(ss[0]);
            s = rf.format(date);
        } catch (ParseException e) {
            // unparsable input yields null
        }
        return s;
    }

    /**
     * The pattern and time zone come from the supplied formatter rather than from a pattern chosen
     * in this class.
     */
    public static String format(DateFormat format, long timetamp) {
        return format.format(new Date(timetamp));
    }

    /**
     * Rewrites 'T'-separated text into a dot-separated date with a 24-hour time; on a parse
     * failure the stack trace is printed and null is returned.
     */
    public static String getDateTime(String datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String s = null;
        try {
            Date date = format.parse(datetime);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            s = format1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static long getTimeStame(String datime) {
        // replaceAll treats "T" as a regex and replaces every T, turning the 'T'-separated form
        // into the space-separated pattern below; unparsable text leaves the result at 0.
        String str = datime.replaceAll("T", " ");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            Date date = format.parse(str);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getShortTimeString(long time) {
        // Uses a two-digit year, while month and day are not zero-padded, so single-digit months
        // and days print as one digit.
        SimpleDateFormat format = new SimpleDateFormat("yy.M.d");
        return format.format(new Date(time));
    }

    public static String getLongTimeString(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    public static long getTimeLong(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            // Returns 0 when the text does not match the pattern.
            time = format.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long getTimeLongByShort(String timeStr) {
        // Parses the compact form that getDateStr produces; the result is local midnight at the
        // start of that day, or 0 if the text does not match.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long time = 0;
        try {
            time = format.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getNowTime() {
        long time = System.currentTimeMillis();
        // Milliseconds follow the seconds after a colon and are always three digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS");
        return format.format(new Date(time));
    }

    public static String getTodayStartTime() {
        long now = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date(now));
        // Gives minutes precision with no seconds, unlike getTodayStartDateTime, which includes
        // seconds.
        String datetime = date + " 00:00";
        return datetime;
    }

    public static String getTodayEndTime() {
        long now = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date(now));
        String datetime = date + " 23:59";
        return datetime;
    }

    public static String getStartTime(String date) {
        // The date text is appended without any check; the bounds sit ten minutes inside the day,
        // 00:10 here and 23:50 in getEndTime.
        String datetime = date + " 00:10";
        return datetime;
    }

    public static String getEndTime(String date) {
        String datetime = date + " 23:50";
        return datetime;
    }

    /**
     * Walks back one day at a time from now, skipping Saturdays and Sundays, and collects five
     * yyyy-MM-dd strings, newest first, including today when today is a weekday. Starting on a
     * Monday gives that Monday, then Friday, Thursday, Wednesday and Tuesday of the week before.
     * The loop always ends because no more than two rest days come in a row.
     */
    public static List<String> getFiveDays() {
        List<String> days = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        while (days.size() != 5) {
            // Calendar.add keeps the time of day, so isRestDay checks the same clock time on each
            // earlier day.
            if (isRestDay(cal.getTimeInMillis())) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
                continue;
            }
            days.add(df.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;

    }

    /**
     * @param timetamp
     *            Long类型的时间戳，可以是long类型
     * @return 返回是否为今天 true:今天 false：非今天
     */
    public static boolean isToday(long timetamp) {
        // Year, month and day of now are read before setTimeInMillis overwrites the same Calendar,
        // so this order must stay.
        Calendar cale = Calendar.getInstance();
        int year = cale.get(Calendar.YEAR);
        int month = cale.get(Calendar.MONTH);
        int dayMonth = cale.get(Calendar.DAY_OF_MONTH);
        cale.setTimeInMillis(timetamp);
        return year == cale.get(Calendar.YEAR) && month == cale.get(Calendar.MONTH)
                && dayMonth == cale.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断是否是休息日（周六或周日）
     *
     * @param timetamp
     * @return
     */
    public static boolean isRestDay(long timetamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timetamp);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 和星期对应的数字为1和7代表周日和周六
        if (day == 7 || day == 1) {
            return true;
        }
        return false;
    }

    /**
     * 是否是工作日
     *
     * @param timetamp
     * @return
     */
    public static boolean isWorkDay(long timetamp) {
        // Always returns the opposite of isRestDay for the same timestamp.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timetamp);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 和星期对应的数字为1和7代表周日和周六
        if (day == 7 || day == 1) {
            return false;
        }
        return true;
    }

    public static boolean isSaturday(long timetamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timetamp);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 和星期对应的数字为1和7代表周日和周六
        if (day == 7) {
            return true;
        }
        return false;
    }

    public static boolean isSunday(long timetamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timetamp);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 和星期对应的数字为1和7代表周日和周六
        if (day == 1) {
            return true;
        }
        return false;
    }

    public static String getDateWeekStr(Calendar cal) {
        String date = null;
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        String dt = format.format(cal.getTime());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so every value has a case and the
        // result, weekday name then a newline then MM.dd, is never left null.
        int week = cal.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case 1:
                date = "周日\n" + dt;
                break;
            case 2:
                date = "周一\n" + dt;
                break;
            case 3:
                date = "周二\n" + dt;
                break;
            case 4:
                date = "周三\n" + dt;
                break;
            case 5:
                date = "周四\n" + dt;
                break;
            case 6:
                date = "周五\n" + dt;
                break;
            case 7:
                date = "周六\n" + dt;
                break;
        }
        return date;
    }

    public static String getDateStr(Calendar cal) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(cal.getTime());
    }

    public static long getTimeLong(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // The month argument is 1-based while Calendar's is 0-based, so month 1 becomes
        // Calendar.JANUARY (0). Hour, minute, second and millisecond keep the current time, and a
        // lenient Calendar rolls an out-of-range day into the next month.
        cal.set(year, month - 1, day);
        return cal.getTimeInMillis();
    }

    public static String getNowDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    public static String getNowDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    public static String getTodayStartDateTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        // Milliseconds are not cleared, but the pattern has no millisecond field, so the string
        // still reads midnight.
        cal.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(cal.getTime());
    }

    public static String getWeekStartDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Goes back exactly seven days at the current time of day, not to the start of a calendar
        // week.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        String start = sdf.format(calendar.getTime());
        return start;
    }

    public static String getMonthStartDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Goes back one calendar month at the current time; when that month is shorter, Calendar
        // moves the day to its last day, so the 31st becomes the 30th of a 30-day month.
        calendar.add(Calendar.MONTH, -1);
        String start = sdf.format(calendar.getTime());
        return start;
    }

    public static String get3MonthStartDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Goes back three months, with the same end-of-month adjustment as getMonthStartDateTime.
        calendar.add(Calendar.MONTH, -3);
        String start = sdf.format(calendar.getTime());
        return start;
    }

    /*****
     * 获取星期几
     *
     * @param pTime 格式yyyy-MM-dd
     * @return
     */
    public static String getWeek(String pTime) {
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            // If pTime does not parse, cal keeps the current time, so the weekday of today is
            // returned instead of an empty string.
            cal.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int i = cal.get(Calendar.DAY_OF_WEEK);
        switch (i) {
            case 1:
                Week = "星期日";
                break;
            case 2:
                Week = "星期一";
                break;
            case 3:
                Week = "星期二";
                break;
            case 4:
                Week = "星期三";
                break;
            case 5:
                Week = "星期四";
                break;
            case 6:
                Week = "星期五";
                break;
            case 7:
                Week = "星期六";
                break;
        }
        return Week;
    }
}
