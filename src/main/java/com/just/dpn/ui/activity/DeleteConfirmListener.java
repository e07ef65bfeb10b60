/*
 * Click handler for the confirm button of a picture delete dialog. It first closes the dialog,
 * then asks the activity to remove the picture at the stored position.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the picture delete dialog in OnlineRepairAddActivity.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final OnlineRepairAddActivity activity;
    /**
     * Index of the picture to remove, fixed when the dialog is built.
     */
    final int position;

    DeleteConfirmListener(OnlineRepairAddActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.removePicture(position);
    }
}
