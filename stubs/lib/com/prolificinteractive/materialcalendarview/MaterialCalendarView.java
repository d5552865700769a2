package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for material-calendarview's MaterialCalendarView (the patched one the app was built
 * with): one month at a time, a title row with arrows to the previous and next month, then the
 * day tiles in weeks from Sunday. Tapping a day selects it and tells the OnDateSelectedListener;
 * setDateSelected selects without telling it. Decorators are applied to every tile shown.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int WEEKS = 6;

    private final TextView previous;
    private final TextView title;
    private final TextView next;
    private final List<LinearLayout> weeks = new ArrayList<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private OnDateSelectedListener listener;
    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private CalendarDay selected;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout top = new LinearLayout(context);
        previous = tile("<");
        title = tile("");
        next = tile(">");
        top.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        top.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                update();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                update();
            }
        });
        // Only day tiles follow the title row; no row of weekday names is built, unlike the
        // library.
        for (int w = 0; w < WEEKS; w++) {
            LinearLayout week = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                final DayView dayView = new DayView(context);
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = dayView.day;
                        update();
                        if (listener != null) {
                            listener.onDateSelected(MaterialCalendarView.this, dayView.day, true);
                        }
                    }
                });
                week.addView(dayView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            weeks.add(week);
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        update();
    }

    private TextView tile(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public void setTileHeightDp(int heightDp) {
        int px = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
        for (LinearLayout week : weeks) {
            week.getLayoutParams().height = px;
        }
        requestLayout();
    }

    public void setArrowColor(int color) {
        previous.setTextColor(color);
        next.setTextColor(color);
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        update();
    }

    public void clearSelection() {
        selected = null;
        update();
    }

    /** Selects (or unselects) the day and shows its month. */
    public void setDateSelected(Calendar calendar, boolean select) {
        // A null calendar throws here, while the library ignores a null day.
        CalendarDay day = CalendarDay.from(calendar);
        if (select) {
            selected = day;
            // Moving the shown month to the selected day is this stub's own; the library's
            // setDateSelected selects without changing the month shown.
            month.set(day.getYear(), day.getMonth(), 1);
        } else if (day.equals(selected)) {
            selected = null;
        }
        update();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void update() {
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        Calendar cell = (Calendar) month.clone();
        // Weeks always start on Sunday here, whatever the locale, unlike the library, whose
        // default first day comes from the locale's Calendar.
        cell.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - month.get(Calendar.DAY_OF_WEEK));
        for (LinearLayout week : weeks) {
            for (int d = 0; d < 7; d++) {
                DayView dayView = (DayView) week.getChildAt(d);
                boolean inMonth = cell.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                dayView.day = CalendarDay.from(cell);
                dayView.setText(inMonth ? String.valueOf(cell.get(Calendar.DAY_OF_MONTH)) : "");
                dayView.setEnabled(inMonth);
                dayView.setTextColor(Color.BLACK);
                // Selection shows as a flat translucent background, not the library's drawn
                // selection circle.
                dayView.setBackgroundColor(inMonth && dayView.day.equals(selected) ? 0x33000000 : Color.TRANSPARENT);
                if (inMonth) {
                    for (DayViewDecorator decorator : decorators) {
                        if (decorator.shouldDecorate(dayView.day)) {
                            DayViewFacade facade = new DayViewFacade();
                            decorator.decorate(facade);
                            if (facade.isDecorated()) {
                                decorator.overRideFace(dayView);
                            }
                        }
                    }
                }
                cell.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }
}
