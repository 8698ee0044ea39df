/*
 * Opens a year-month-day picker for the start of the coin log date filter, bounded from the given
 * calendar to now. A picked date, or a clear, is handed to CoinDetailActivity.setStartDate, which
 * updates the field and reloads the list.
 */
package com.evdarex.sliao.ui.mine;

import common.DateUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.util.TimeFormatter;

import java.util.Calendar;
import java.util.Date;

import pickerview.TimePickerView;
import pickerbuilder.TimePickerBuilder;

public class StartTimeClickListener implements ThrottleClickListener {

    public final CoinDetailActivity activity;
    public final Calendar calendar;
    public final TextView textView;

    public StartTimeClickListener(CoinDetailActivity activity, Calendar calendar, TextView textView) {
        this.activity = activity;
        this.calendar = calendar;
        this.textView = textView;
    }

    @Override
    public void onThrottleClick(View v) {
        TimePickerView pvTime = new TimePickerBuilder(activity, (date, view) -> onStartDatePicked(date, view)).setType(new boolean[]{true, true, true, false, false, false}).setRangeDate(calendar, Calendar.getInstance()).setClearListener(view -> clearStartDate(view)).build();
        // Opens on the day already shown in the start field, or on today when the field is empty.
        pvTime.setDate(TimeFormatter.parseDateToCalendar(TextUtils.isEmpty(textView.getText().toString()) ? DateUtils.format(new Date(), "yyyy-MM-dd") : textView.getText().toString()));
        pvTime.show();
    }
    private void onStartDatePicked(Date date, View view) {
        activity.setStartDate(date);
    }
        /**
         * Clearing passes null, which removes the start bound.
         */
        private void clearStartDate(View view) {
            activity.setStartDate(null);
    }

}
