// Stand-in for Android-PickerView 4.1.x: a date/time picker dialog with one NumberPicker wheel for each shown field
// (year, month, day, hour, minute, second). Hidden fields keep the value of the date given to setDate. The year wheel
// covers the range (1900-2100 where open) and the picked date is clamped to the range before it is reported.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Each show builds a new platform AlertDialog of NumberPicker wheels, unlike the library, which
 * draws its own wheel views under a title bar. Confirming stores the clamped pick as the date that
 * the next show starts from.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder builder;
    private Calendar date = Calendar.getInstance();
    private AlertDialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        final Calendar initial = clamp((Calendar) date.clone());
        final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        if (builder.bgColor != 0) {
            row.setBackgroundColor(builder.bgColor);
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker.setTextSize exists only from API 29, so below that the builder's text
            // size is ignored and the platform size stays, whereas the library applies it on every
            // version.
            if (builder.contentTextSize > 0 && Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                        builder.context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            row.addView(wheel);
            TextView label = new TextView(builder.context);
            label.setText(LABELS[i]);
            row.addView(label);
        }
        setRange(wheels[0], builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900,
                builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100, initial.get(Calendar.YEAR));
        setRange(wheels[1], 1, 12, initial.get(Calendar.MONTH) + 1);
        setRange(wheels[2], 1, initial.getActualMaximum(Calendar.DAY_OF_MONTH), initial.get(Calendar.DAY_OF_MONTH));
        setRange(wheels[3], 0, 23, initial.get(Calendar.HOUR_OF_DAY));
        setRange(wheels[4], 0, 59, initial.get(Calendar.MINUTE));
        setRange(wheels[5], 0, 59, initial.get(Calendar.SECOND));
        // The day wheel follows the length of the month picked on the year and month wheels.
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldVal, newVal) -> {
            if (wheels[2] != null) {
                Calendar c = read(initial, wheels);
                c.set(Calendar.DAY_OF_MONTH, 1);
                wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        if (wheels[0] != null) {
            wheels[0].setOnValueChangedListener(monthChanged);
        }
        if (wheels[1] != null) {
            wheels[1].setOnValueChangedListener(monthChanged);
        }

        dialog = new AlertDialog.Builder(builder.context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar picked = clamp(read(initial, wheels));
                    date = picked;
                    if (builder.timeSelectListener != null) {
                        builder.timeSelectListener.onTimeSelect(picked.getTime(),
                                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                })
                .create();
        dialog.show();
        if (builder.submitColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        }
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        if (wheel == null) {
            return;
        }
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    /** The initial date with each shown field replaced by its wheel; the day is capped to the month's length. */
    private static Calendar read(Calendar initial, NumberPicker[] wheels) {
        Calendar c = (Calendar) initial.clone();
        c.set(Calendar.MILLISECOND, 0);
        int day = wheels[2] != null ? wheels[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            c.set(Calendar.YEAR, wheels[0].getValue());
        }
        if (wheels[1] != null) {
            c.set(Calendar.MONTH, wheels[1].getValue() - 1);
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                c.set(FIELDS[i], wheels[i].getValue());
            }
        }
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (builder.startDate != null && c.before(builder.startDate)) {
            return (Calendar) builder.startDate.clone();
        }
        if (builder.endDate != null && c.after(builder.endDate)) {
            return (Calendar) builder.endDate.clone();
        }
        return c;
    }
}
