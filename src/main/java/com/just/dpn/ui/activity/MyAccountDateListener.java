package com.just.dpn.ui.activity;

import com.bigkoo.pickerview.d_2;
import com.just.core.util.DateUtils;

import java.util.Date;

/**
 * Writes the picked date into the birthday field as text in the pattern yyyy-MM-dd.
 */
class MyAccountDateListener implements d_2.a_2 {

    final MyAccountActivity activity;

    MyAccountDateListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Date date) {
        activity.birthdayText.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
    }
}
