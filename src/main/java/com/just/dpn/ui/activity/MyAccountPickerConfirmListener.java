package com.just.dpn.ui.activity;

import android.view.View;

/**
 * Shows the chosen option in the sex field, then calls c() on the builder.
 */
class MyAccountPickerConfirmListener implements com.b.a.z {

    final MyAccountActivity activity;

    MyAccountPickerConfirmListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.b.a.b builder, Object model, View view, int position) {
        activity.sexText.setText(activity.sexOptions.q(position));
        builder.c();
    }
}
