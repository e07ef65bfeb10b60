/*
 * Click handler for a dialog button in OnlineRepairAddActivity that closes the dialog and does
 * nothing more, whichever button index arrives.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

/**
 * Cancel button of a dialog in OnlineRepairAddActivity.
 */
class CancelDialogListener implements DialogInterface.OnClickListener{
    final OnlineRepairAddActivity activity;

    CancelDialogListener(OnlineRepairAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
