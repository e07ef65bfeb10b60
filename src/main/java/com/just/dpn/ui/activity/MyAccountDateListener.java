/*
 * Time-picker callback that writes the chosen date into MyAccountActivity's birthday text using
 * the pattern yyyy-MM-dd, a four-digit year then two-digit month and day.
 */
package com.just.dpn.ui.activity;

import com.bigkoo.pickerview.TimePickerView;
import com.just.core.util.DateUtils;

import java.util.Date;

class MyAccountDateListener implements TimePickerView.OnTimeSelectListener {

    final MyAccountActivity activity;

    MyAccountDateListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        activity.birthdayText.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
    }
}
