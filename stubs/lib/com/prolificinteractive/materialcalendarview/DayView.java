package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the patched material-calendarview's (public) DayView: the tile of one day.
 */
public class DayView extends TextView {

    CalendarDay day;

    DayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
