/*
 * Runs when a delete button's animation ends. It maps that button's view id to a picture slot and
 * asks the activity to show the delete confirmation for that slot.
 */
package com.just.dpn.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.just.dpn.R;

/**
 * Asks OnlineRepairAddActivity to confirm removing the picture whose delete button was animated.
 */
class DeleteImageAnimatorListener extends AnimatorListenerAdapter {
    final OnlineRepairAddActivity activity;
    final View view;

    DeleteImageAnimatorListener(OnlineRepairAddActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Only the three before-delete buttons map to slots, as 0, 1 and 2; any other view id does
        // nothing.
        if (view.getId() == R.id.iv_before_delete1) {
            activity.showDeleteConfirm(0);
        } else if (view.getId() == R.id.iv_before_delete2) {
            activity.showDeleteConfirm(1);
        } else if (view.getId() == R.id.iv_before_delete3) {
            activity.showDeleteConfirm(2);
        }
    }
}
