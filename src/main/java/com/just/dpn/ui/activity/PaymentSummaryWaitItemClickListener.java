package com.just.dpn.ui.activity;

import android.view.View;

/**
 * Ignores the picked model and position and only calls c() on the builder.
 */
class PaymentSummaryWaitItemClickListener implements com.b.a.z {

    final PaymentSummaryDetailWaitActivity activity;

    PaymentSummaryWaitItemClickListener(PaymentSummaryDetailWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.b.a.b builder, Object model, View view, int position) {
        builder.c();
    }
}
