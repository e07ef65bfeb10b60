/*
 * Dialog button callback built with an AboutUsActivity that closes the dialog on any button,
 * ignoring the button index.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

class AboutUsDismissListener implements DialogInterface.OnClickListener {

    final AboutUsActivity activity;

    AboutUsDismissListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
