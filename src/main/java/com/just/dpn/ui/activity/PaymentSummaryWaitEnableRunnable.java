/*
 * Runnable that turns the select-all checkbox back on in the detail-wait activity when it runs.
 */
package com.just.dpn.ui.activity;

class PaymentSummaryWaitEnableRunnable implements Runnable {

    final PaymentSummaryDetailWaitActivity activity;

    PaymentSummaryWaitEnableRunnable(PaymentSummaryDetailWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectAllCheckBox.setEnabled(true);
    }
}
