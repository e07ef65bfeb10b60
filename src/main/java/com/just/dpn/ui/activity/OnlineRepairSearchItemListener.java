package com.just.dpn.ui.activity;

import android.view.View;

/**
 * Item click of the status list in OnlineRepairSearchActivity.
 */
class OnlineRepairSearchItemListener implements com.orhanobut.dialogplus.OnItemClickListener {
    final OnlineRepairSearchActivity activity;

    OnlineRepairSearchItemListener(OnlineRepairSearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object model, View view, int position) {
        // Sets the status text from filterOptions for the picked position, then dismisses the
        // dialog.
        activity.statusText.setText(activity.filterOptions.optString(position));
        dialog.dismiss();
    }
}
