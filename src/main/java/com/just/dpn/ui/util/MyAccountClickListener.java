/*
 * Dialog button handler for LoginGuard's incomplete-profile prompt: it closes the dialog, then
 * asks the given activity to open MyAccountActivity.
 */
package com.just.dpn.ui.util;

import android.content.DialogInterface;

import com.just.dpn.ui.activity.MyAccountActivity;
import com.just.dpn.ui.activity.ToolbarMenuActivity;

final class MyAccountClickListener implements DialogInterface.OnClickListener {

    final ToolbarMenuActivity activity;

    MyAccountClickListener(ToolbarMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openActivity(MyAccountActivity.class);
    }
}
