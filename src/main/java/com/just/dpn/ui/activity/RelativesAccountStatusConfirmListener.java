/*
 * Confirm-button callback that calls deleteMember for the member at a captured position but keeps
 * the row, setting its "status" field to "2" and redrawing it.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

class RelativesAccountStatusConfirmListener implements DialogInterface.OnClickListener {

    final RelativesAccountActivity activity;
    final int position;

    RelativesAccountStatusConfirmListener(RelativesAccountActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RelativesAccountActivity.deleteMember(activity, position);
        activity.adapter.resetSwipeItems();
        activity.adapter.getDataSet().getJSONObject(position).put("status", "2");
        // Only the row at position is redrawn, so the rest of the list keeps its views.
        activity.adapter.refreshItem(position);
    }
}
