package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;

/**
 * Stand-in for material-calendarview's CalendarDay: a date; the month counts from 0 as in
 * Calendar.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    /**
     * A null calendar throws here, unlike the library, whose public from returns null for it; this
     * stub's from is also package-private.
     */
    static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 32 + day;
    }
}
