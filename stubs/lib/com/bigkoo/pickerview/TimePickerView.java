/*
 * A dialog of plain NumberPicker wheels replaces the library's own wheel views. Years are fixed at
 * 1970 to 2100, and the label style set by isCenterLabel is ignored.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView: a dialog with one wheel per shown field
 * (year, month, day, hour, minute, second as chosen by setType); "确定" hands the chosen date to
 * the OnTimeSelectListener. Fields not shown keep the start date's value.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private AlertDialog dialog;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar date = Calendar.getInstance();

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** Where the labels go; the stand-in shows none. */
        public Builder isCenterLabel(boolean centerLabel) {
            // The flag is ignored here. In the library it chooses whether unit labels show only on
            // the centre row.
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public void show() {
        final Calendar calendar = (Calendar) builder.date.clone();
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        LinearLayout wheels = new LinearLayout(builder.context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!builder.type[i]) {
                continue;
            }
            // months are shown 1-12, the rest as Calendar counts them
            int shift = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            NumberPicker picker = new NumberPicker(builder.context);
            picker.setMinValue(FIELDS[i] == Calendar.YEAR ? 1970 : calendar.getActualMinimum(FIELDS[i]) + shift);
            picker.setMaxValue(FIELDS[i] == Calendar.YEAR ? 2100 : calendar.getMaximum(FIELDS[i]) + shift);
            picker.setValue(calendar.get(FIELDS[i]) + shift);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = picker;
        }
        dialog = new AlertDialog.Builder(builder.context)
                .setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        for (int i = 0; i < FIELDS.length; i++) {
                            if (pickers[i] != null) {
                                int value = pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                                // a day past the month's end becomes its last day
                                calendar.set(FIELDS[i], FIELDS[i] == Calendar.DAY_OF_MONTH
                                        ? Math.min(value, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) : value);
                            } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                                calendar.set(Calendar.DAY_OF_MONTH, Math.min(builder.date.get(Calendar.DAY_OF_MONTH),
                                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            }
                        }
                        builder.listener.onTimeSelect(calendar.getTime(), dialog.getButton(which));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }
}
