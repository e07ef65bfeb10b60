/*
 * Runnable that clicks the select-all checkbox from code, running its click listener as a user tap
 * would.
 */
package com.just.dpn.ui.activity;

class PaymentSummaryWaitClickRunnable implements Runnable {

    final PaymentSummaryDetailWaitActivity activity;

    PaymentSummaryWaitClickRunnable(PaymentSummaryDetailWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectAllCheckBox.performClick();
    }
}
