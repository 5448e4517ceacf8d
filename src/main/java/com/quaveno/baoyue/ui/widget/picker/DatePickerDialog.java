/*
 * Builds a dialog of three NumberPickers for year, month and day, with cancel and confirm buttons,
 * all in code. The Builder holds the starting selection as zero-based indexes and the latest
 * allowed date as real values; create passes it to the private constructor, which lays out the
 * view. updateLimits narrows the month and day ranges whenever the year or month wheel moves, so
 * the day range follows the shown month and the max date. Confirm dismisses and hands the picked
 * values to the listener; a cancel calls its onCancel.
 */
package com.quaveno.baoyue.ui.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Year/month/day wheel dialog. Years run from 1 to MAX_YEAR (index = year - 1), and no date after
 * the Builder's max year/month/day can be picked.
 */
public class DatePickerDialog extends Dialog {

    public static int MAX_YEAR = 2100;

    private final Builder mBuilder;
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;

    public interface OnDateSelectedListener {
        /**
         * @param dates {year, month (1-12), day}
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private DatePickerDialog(Context context, Builder builder) {
        super(context);
        mBuilder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(context));
        // Runs for cancel() from the button and for other cancels such as the back key, but not
        // for dismiss(), so confirming never also reports a cancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mBuilder.listener != null) {
                    mBuilder.listener.onCancel();
                }
            }
        });
    }

    private View createContentView(Context context) {
        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, 0);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        mYearPicker = addPicker(pickers, "年");
        mMonthPicker = addPicker(pickers, "月");
        mDayPicker = addPicker(pickers, "日");
        root.addView(pickers);

        // Indexes become values by adding one, so the Builder's defaults of 0 select year 1,
        // January and day 1.
        mYearPicker.setMinValue(1);
        mYearPicker.setMaxValue(Math.min(MAX_YEAR, mBuilder.maxYear));
        mYearPicker.setValue(mBuilder.selectYear + 1);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mMonthPicker.setValue(mBuilder.selectMonth + 1);
        mDayPicker.setMinValue(1);
        mDayPicker.setMaxValue(31);
        mDayPicker.setValue(mBuilder.selectDay + 1);
        // Runs before the listeners are attached, so the starting ranges already follow the chosen
        // year and month; lowering a max below the value pulls the value down, e.g. a day index of
        // 30 in February 2023 ends on 28.
        updateLimits();
        // Turned off after the range is set, as NumberPicker may reset wrapping when its range
        // changes; updateLimits does the same for the other two wheels.
        mYearPicker.setWrapSelectorWheel(false);
        // Only year and month change the limits, so the day wheel gets no listener.
        NumberPicker.OnValueChangeListener limitsListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateLimits();
            }
        };
        mYearPicker.setOnValueChangedListener(limitsListener);
        mMonthPicker.setOnValueChangedListener(limitsListener);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        addButton(buttons, "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        addButton(buttons, "确定").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback; the values passed are the real year, month 1-12
                // and day, not the Builder's indexes.
                dismiss();
                if (mBuilder.listener != null) {
                    mBuilder.listener.onDateSelected(new int[]{mYearPicker.getValue(), mMonthPicker.getValue(), mDayPicker.getValue()});
                }
            }
        });
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Months after the max month of the max year, and days after the month's last day (or the max
     * day in the max month of the max year), are not offered.
     */
    private void updateLimits() {
        int year = mYearPicker.getValue();
        // The month max is set before the month is read, so a month past the max is already pulled
        // down, e.g. maxYear 2030 with maxMonth 6 turns a chosen 9 into 6.
        mMonthPicker.setMaxValue(year == mBuilder.maxYear ? mBuilder.maxMonth : 12);
        int month = mMonthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only the set date counts; the month is made
        // zero-based for Calendar.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Example: February 2024 gives 29, April gives 30.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the max month the day is capped too: maxMonth 6 with maxDay 15 gives 15 instead of
        // 30.
        if (year == mBuilder.maxYear && month == mBuilder.maxMonth) {
            days = Math.min(days, mBuilder.maxDay);
        }
        mDayPicker.setMaxValue(days);
        mMonthPicker.setWrapSelectorWheel(false);
        mDayPicker.setWrapSelectorWheel(false);
    }

    private static NumberPicker addPicker(LinearLayout parent, String unit) {
        Context context = parent.getContext();
        NumberPicker picker = new NumberPicker(context);
        // Keeps focus off the picker's inner text field, so the value is changed by scrolling
        // rather than typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        label.setPadding(dp(context, 4), 0, dp(context, 8), 0);
        parent.addView(label);
        return picker;
    }

    private static TextView addButton(LinearLayout parent, String text) {
        Context context = parent.getContext();
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), dp(context, 16));
        parent.addView(button);
        return button;
    }

    /**
     * Rounds dp to pixels, e.g. 16dp at density 1.5 gives 24.
     */
    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear;
        private int selectMonth;
        private int selectDay;
        /**
         * The max date defaults to the last day of MAX_YEAR, so without setters only the year
         * wheel's cap narrows anything.
         */
        private int maxYear = MAX_YEAR;
        private int maxMonth = 12;
        private int maxDay = 31;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * @param yearIndex year - 1
         */
        public Builder setSelectYear(int yearIndex) {
            this.selectYear = yearIndex;
            return this;
        }

        /**
         * @param monthIndex month - 1 (0-11)
         */
        public Builder setSelectMonth(int monthIndex) {
            this.selectMonth = monthIndex;
            return this;
        }

        /**
         * @param dayIndex day - 1
         */
        public Builder setSelectDay(int dayIndex) {
            this.selectDay = dayIndex;
            return this;
        }

        /**
         * A real year, unlike setSelectYear; the year wheel is capped at the smaller of this and
         * MAX_YEAR.
         */
        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }

        /**
         * @param month 1-12
         */
        public Builder setMaxMonth(int month) {
            this.maxMonth = month;
            return this;
        }

        public Builder setMaxDay(int day) {
            this.maxDay = day;
            return this;
        }

        public DatePickerDialog create() {
            return new DatePickerDialog(context, this);
        }
    }
}
