/*
 * Stand-in for AndroidPicker's date picker: a dialog with year, month and day wheels kept within
 * the range set; OK hands the date to the listener as "yyyy", "MM", "dd".
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int animationStyle;
    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int[] selected;
    private OnYearMonthDayPickListener listener;
    private NumberPicker year, month, day;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar c = Calendar.getInstance();
        selected = new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        year = new NumberPicker(activity);
        month = new NumberPicker(activity);
        day = new NumberPicker(activity);
        year.setMinValue(start[0]);
        year.setMaxValue(end[0]);
        year.setValue(selected[0]);
        updateRanges(selected[1], selected[2]);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges(month.getValue(), day.getValue());
            }
        };
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);

        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(year);
        layout.addView(month);
        layout.addView(day);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onDatePicked(String.valueOf(year.getValue()),
                                    String.format(Locale.US, "%02d", month.getValue()),
                                    String.format(Locale.US, "%02d", day.getValue()));
                        }
                    }
                })
                .create();
        if (animationStyle != 0) {
            dialog.getWindow().setWindowAnimations(animationStyle);
        }
        dialog.show();
    }

    // month and day bounds follow the chosen year and month; values outside are pulled in
    private void updateRanges(int wantMonth, int wantDay) {
        int y = year.getValue();
        int m = clamp(wantMonth, y == start[0] ? start[1] : 1, y == end[0] ? end[1] : 12);
        setRange(month, y == start[0] ? start[1] : 1, y == end[0] ? end[1] : 12, m);
        int days = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = y == start[0] && m == start[1] ? start[2] : 1;
        int last = y == end[0] && m == end[1] ? Math.min(end[2], days) : days;
        setRange(day, first, last, clamp(wantDay, first, last));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // the wheel never holds min > max on the way
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setValue(value);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
