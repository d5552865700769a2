package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

/**
 * Stand-in for material-calendarview's OnDateSelectedListener: hears a day tapped by the user.
 */
public interface OnDateSelectedListener {

    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
