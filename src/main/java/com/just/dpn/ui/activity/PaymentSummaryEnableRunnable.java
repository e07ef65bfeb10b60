/*
 * Runnable that enables PaymentSummaryActivity's checkAll control again when it runs.
 */
package com.just.dpn.ui.activity;

class PaymentSummaryEnableRunnable implements Runnable {

    final PaymentSummaryActivity activity;

    PaymentSummaryEnableRunnable(PaymentSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkAll.setEnabled(true);
    }
}
