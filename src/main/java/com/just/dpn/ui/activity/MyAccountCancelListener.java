package com.just.dpn.ui.activity;

import android.view.View;

/**
 * Ignores the view and only calls c() on the builder.
 */
class MyAccountCancelListener implements com.b.a.w {

    final MyAccountActivity activity;

    MyAccountCancelListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(com.b.a.b builder, View v) {
        builder.c();
    }
}
