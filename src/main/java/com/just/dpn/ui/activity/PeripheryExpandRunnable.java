/*
 * Runnable that starts moving the item at position from categoryRecycler into the last slot of
 * moreRecycler. It reads both window locations, with the target slot hidden first, passes them to
 * animateToTarget and then hides the source child.
 */
package com.just.dpn.ui.activity;

import android.view.View;
import android.view.ViewGroup;

class PeripheryExpandRunnable implements Runnable {

    final PeripheryClassificationActivity activity;
    final int position;
    final ViewGroup parent;
    final View child;

    PeripheryExpandRunnable(PeripheryClassificationActivity activity, int position, ViewGroup parent, View child) {
        this.activity = activity;
        this.position = position;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void run() {
        int[] startPosition = new int[2];
        int[] endPosition = new int[2];
        activity.categoryRecycler.getChildAt(position).getLocationInWindow(startPosition);
        // Hiding the last more child does not move it until the next layout, so the following
        // location read still gives its on-screen spot.
        activity.moreRecycler.getChildAt(activity.moreAdapter.getItems().size() - 1).setVisibility(View.GONE);
        activity.moreRecycler.getChildAt(activity.moreAdapter.getItems().size() - 1).getLocationInWindow(endPosition);
        PeripheryClassificationActivity.animateToTarget(activity, parent, child, startPosition, endPosition, position);
        activity.categoryRecycler.getChildAt(position).setVisibility(View.GONE);
    }
}
