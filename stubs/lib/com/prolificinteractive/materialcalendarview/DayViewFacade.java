package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for the patched material-calendarview's DayViewFacade: what a decorator asks of the
 * days it picked.
 */
public class DayViewFacade {

    private boolean decorated;

    DayViewFacade() {
    }

    /** The decorator's overRideFace will be called with the day's tile. */
    public void setDecorated() {
        decorated = true;
    }

    boolean isDecorated() {
        return decorated;
    }
}
