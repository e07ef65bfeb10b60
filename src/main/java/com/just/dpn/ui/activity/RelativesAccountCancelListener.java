/*
 * Cancel-button callback built with a RelativesAccountActivity; it only closes the dialog,
 * ignoring which button fired.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

class RelativesAccountCancelListener implements DialogInterface.OnClickListener {

    final RelativesAccountActivity activity;

    RelativesAccountCancelListener(RelativesAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
