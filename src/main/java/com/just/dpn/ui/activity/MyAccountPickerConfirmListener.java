package com.just.dpn.ui.activity;

import android.view.View;

/**
 * Shows the chosen option in the sex field, then dismisses the dialog.
 */
class MyAccountPickerConfirmListener implements com.orhanobut.dialogplus.OnItemClickListener {

    final MyAccountActivity activity;

    MyAccountPickerConfirmListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object model, View view, int position) {
        activity.sexText.setText(activity.sexOptions.optString(position));
        dialog.dismiss();
    }
}
