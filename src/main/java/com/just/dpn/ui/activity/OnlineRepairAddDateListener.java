/*
 * Receives the date chosen in a time picker and shows it as text in the activity's booking time
 * field.
 */
package com.just.dpn.ui.activity;

import com.bigkoo.pickerview.TimePickerView;
import com.just.core.util.DateUtils;

import java.util.Date;

/**
 * Writes the picked date into the booking time field of OnlineRepairAddActivity.
 */
class OnlineRepairAddDateListener implements TimePickerView.OnTimeSelectListener {

    final OnlineRepairAddActivity activity;

    OnlineRepairAddDateListener(OnlineRepairAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // The pattern keeps year, month, day and a 24-hour hour:minute, and drops seconds.
        activity.bookTimeText.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
    }
}
