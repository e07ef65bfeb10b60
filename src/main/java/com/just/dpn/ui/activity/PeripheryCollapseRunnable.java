/*
 * Runnable that starts moving the item at position from moreRecycler into the last slot of
 * categoryRecycler. It reads the source child's window location, hides the last category child and
 * reads its location as the target, hands both points to animateToTarget, then hides the source
 * child.
 */
package com.just.dpn.ui.activity;

import android.view.View;
import android.view.ViewGroup;

class PeripheryCollapseRunnable implements Runnable {

    final PeripheryClassificationActivity activity;
    final int position;
    final ViewGroup parent;
    final View child;

    PeripheryCollapseRunnable(PeripheryClassificationActivity activity, int position, ViewGroup parent, View child) {
        this.activity = activity;
        this.position = position;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void run() {
        int[] startPosition = new int[2];
        int[] endPosition = new int[2];
        activity.moreRecycler.getChildAt(position).getLocationInWindow(startPosition);
        // The target slot is hidden so only the moving copy shows; GONE takes effect at the next
        // layout, so the location read right after is still the laid-out one.
        activity.categoryRecycler.getChildAt(activity.categoryAdapter.getItems().size() - 1).setVisibility(View.GONE);
        activity.categoryRecycler.getChildAt(activity.categoryAdapter.getItems().size() - 1).getLocationInWindow(endPosition);
        PeripheryClassificationActivity.animateToTarget(activity, parent, child, startPosition, endPosition, position);
        activity.moreRecycler.getChildAt(position).setVisibility(View.GONE);
    }
}
