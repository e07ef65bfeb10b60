/*
 * Dialog button callback built with an OwnersPraiseAddActivity; it closes the dialog whatever
 * button index arrives.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

class OwnersPraiseAddDismissListener implements DialogInterface.OnClickListener {

    final OwnersPraiseAddActivity activity;

    OwnersPraiseAddDismissListener(OwnersPraiseAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
