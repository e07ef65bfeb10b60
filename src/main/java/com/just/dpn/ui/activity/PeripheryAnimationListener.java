/*
 * Finishes moving one item between the two recyclers of PeripheryClassificationActivity. It sets
 * the activity's animating flag while the animation runs. At the end it removes the floating copy
 * from the overlay, shows the target's last slot again and removes the item at position from the
 * source adapter.
 */
package com.just.dpn.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PeripheryAnimationListener extends AnimatorListenerAdapter {

    final PeripheryClassificationActivity activity;
    final ViewGroup overlayLayer;
    final View moveView;
    final ViewGroup sourceParent;
    final int position;

    PeripheryAnimationListener(PeripheryClassificationActivity activity, ViewGroup overlayLayer, View moveView, ViewGroup sourceParent, int position) {
        super();
        this.activity = activity;
        this.overlayLayer = overlayLayer;
        this.moveView = moveView;
        this.sourceParent = sourceParent;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        overlayLayer.removeView(moveView);
        // Compares by reference. Any other sourceParent takes the else branch.
        if (sourceParent == activity.moreRecycler) {
            // size() - 1 is the last item, so five category items give child 4; this needs every
            // item laid out as a child at its own index.
            activity.categoryRecycler.getChildAt(activity.categoryAdapter.getItems().size() - 1).setVisibility(View.VISIBLE);
            activity.moreAdapter.removeItemAt(position);
        } else {
            activity.moreRecycler.getChildAt(activity.moreAdapter.getItems().size() - 1).setVisibility(View.VISIBLE);
            activity.categoryAdapter.removeItemAt(position);
        }
        // animating stays true from start to end, and Animator also calls onAnimationEnd after a
        // cancel, so it is cleared then as well.
        activity.animating = false;
    }
}
