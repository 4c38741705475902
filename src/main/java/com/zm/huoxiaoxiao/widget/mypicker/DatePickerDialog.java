/*
 * Builds three NumberPickers for year, month and day in the shared bottom dialog from
 * DataPickerDialog.setUp. The maximum date defaults to today and can be changed with the setMax
 * methods before create(). A shared change listener keeps the month and day ranges within that
 * maximum and within the month's length. Confirm reports the three picker values as shown.
 */
package com.zm.huoxiaoxiao.widget.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.List;

/**
 * 底部弹出的年/月/日选择框，不超过设定的最大日期。
 * setSelectYear/Month/Day 取下标：年从公元1年、月和日从1起，下标 = 值 - 1。
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        /** dates = {年, 月, 日}，月从1起 */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private DatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear, selectMonth, selectDay;
        private int maxYear, maxMonth, maxDay;

        public Builder(Context context) {
            this.context = context;
            // Parsed from today's "yyyy-MM-dd" string, so the max values are the year, the 1-based
            // month and the day.
            List<Integer> today = DateUtil.getDateForString(DateUtil.getToday());
            maxYear = today.get(0);
            maxMonth = today.get(1);
            maxDay = today.get(2);
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int index) {
            selectYear = index;
            return this;
        }

        public Builder setSelectMonth(int index) {
            selectMonth = index;
            return this;
        }

        public Builder setSelectDay(int index) {
            selectDay = index;
            return this;
        }

        /**
         * Not chainable, and must be called before create(), which reads the max values.
         */
        public void setMaxYear(int year) {
            maxYear = year;
        }

        public void setMaxMonth(int month) {
            maxMonth = month;
        }

        public void setMaxDay(int day) {
            maxDay = day;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            // The pickers start with full ranges (months 1–12, days 1–31) and values of index + 1;
            // the limit call below then narrows the ranges.
            final NumberPicker year = picker(maxYear, selectYear + 1);
            final NumberPicker month = picker(12, selectMonth + 1);
            final NumberPicker day = picker(31, selectDay + 1);
            NumberPicker.OnValueChangeListener limit = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The month limit is set first, so the month value is clamped before the day
                    // count is worked out from it.
                    month.setMaxValue(year.getValue() == maxYear ? maxMonth : 12);
                    Calendar c = Calendar.getInstance();
                    // clear() drops the current time fields, leaving a plain first-of-month date;
                    // Calendar months are 0-based, hence the - 1.
                    c.clear();
                    c.set(year.getValue(), month.getValue() - 1, 1);
                    int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    boolean last = year.getValue() == maxYear && month.getValue() == maxMonth;
                    // Example: in the max year and max month, a max day of 10 caps the days at 10;
                    // otherwise a 30-day month allows 30. NumberPicker pulls an over-range value
                    // down to the new maximum.
                    day.setMaxValue(last ? Math.min(maxDay, days) : days);
                }
            };
            // Only year and month listen, since a change of day never alters any range.
            year.setOnValueChangedListener(limit);
            month.setOnValueChangedListener(limit);
            // Runs once so the starting ranges already respect the maximum date.
            limit.onValueChange(year, 0, 0);

            LinearLayout body = new LinearLayout(context);
            for (NumberPicker p : new NumberPicker[]{year, month, day}) {
                body.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            DataPickerDialog.setUp(dialog, "取消", body, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onDateSelected(new int[]{year.getValue(), month.getValue(), day.getValue()});
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    listener.onCancel();
                }
            });
            return dialog;
        }

        private NumberPicker picker(int max, int value) {
            NumberPicker p = new NumberPicker(context);
            p.setMinValue(1);
            p.setMaxValue(max);
            p.setValue(value);
            p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            return p;
        }
    }
}
