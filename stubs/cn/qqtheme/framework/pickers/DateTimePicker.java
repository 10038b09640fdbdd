/*
 * Stands in for cn.qqtheme.framework.pickers.DateTimePicker (the maker's fork of AndroidPicker, not
 * served here): a dialog of five number pickers (year, month, day, 24-hour hour, minute); 确定
 * hands the values on as two-digit strings (the year as four).
 */
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private int startYear = 2000;
    private int endYear = 2100;
    private final int[] selected = new int[5];
    private OnYearMonthDayTimePickListener listener;

    /** Only the 24-hour time mode is offered, whatever timeMode asks for. */
    public DateTimePicker(Activity activity, int timeMode) {
        this.activity = activity;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
        selected[3] = hour;
        selected[4] = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        final NumberPicker year = picker(layout, startYear, endYear, selected[0]);
        final NumberPicker month = picker(layout, 1, 12, selected[1]);
        final NumberPicker day = picker(layout, 1, daysOf(selected[0], selected[1]), selected[2]);
        final NumberPicker hour = picker(layout, 0, 23, selected[3]);
        final NumberPicker minute = picker(layout, 0, 59, selected[4]);
        NumberPicker.OnValueChangeListener days = (p, oldVal, newVal) ->
                day.setMaxValue(daysOf(year.getValue(), month.getValue()));
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onDateTimePicked(String.valueOf(year.getValue()), two(month.getValue()),
                                two(day.getValue()), two(hour.getValue()), two(minute.getValue()));
                    }
                })
                .show();
    }

    private NumberPicker picker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
