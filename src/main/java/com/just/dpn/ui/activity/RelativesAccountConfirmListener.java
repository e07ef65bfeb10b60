/*
 * Confirm-button callback that deletes the member at a captured list position, then removes that
 * row from the activity's adapter.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

class RelativesAccountConfirmListener implements DialogInterface.OnClickListener {

    final RelativesAccountActivity activity;
    final int position;

    RelativesAccountConfirmListener(RelativesAccountActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // deleteMember runs while the row is still in the adapter, and swipe state is reset before
        // removeItemAt shifts later rows up.
        RelativesAccountActivity.deleteMember(activity, position);
        activity.adapter.resetSwipeItems();
        activity.adapter.removeItemAt(position);
    }
}
