/*
 * Group-click handler that opens a closed group or closes an open one in the activity's expandable
 * list, both with animation.
 */
package com.just.dpn.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

class PaymentSummaryWaitGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final PaymentSummaryDetailWaitActivity activity;

    PaymentSummaryWaitGroupClickListener(PaymentSummaryDetailWaitActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (activity.expandableListView.isGroupExpanded(groupPosition)) {
            activity.expandableListView.collapseGroupAnimated(groupPosition);
        } else {
            activity.expandableListView.expandGroupAnimated(groupPosition);
        }
        // Returning true consumes the click so the list does not also run its default toggle.
        return true;
    }
}
