package com.just.dpn.ui.activity;

import android.view.View;

/**
 * Ignores the picked model and position and only dismisses the dialog.
 */
class PaymentSummaryWaitItemClickListener implements com.orhanobut.dialogplus.OnItemClickListener {

    final PaymentSummaryDetailWaitActivity activity;

    PaymentSummaryWaitItemClickListener(PaymentSummaryDetailWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object model, View view, int position) {
        dialog.dismiss();
    }
}
