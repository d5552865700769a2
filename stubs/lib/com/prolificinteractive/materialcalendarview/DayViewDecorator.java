package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for the patched material-calendarview the app was built with: a decorator picks days
 * (shouldDecorate), marks them through the facade (decorate), and for a day marked with
 * setDecorated() changes its tile directly (overRideFace).
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);

    void overRideFace(DayView dayView);
}
