/*
 * Click callback for a DialogPlus dialog, using that library's own OnClickListener interface, not
 * Android's DialogInterface, and built with its MyAccountActivity.
 */
package com.just.dpn.ui.activity;

import android.view.View;

/**
 * Ignores the view and only dismisses the dialog.
 */
class MyAccountCancelListener implements com.orhanobut.dialogplus.OnClickListener {

    final MyAccountActivity activity;

    MyAccountCancelListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View v) {
        dialog.dismiss();
    }
}
