package com.just.dpn.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can open and close with a short fade of their visible child
 * rows. Its adapter is a BaseExpandableAdapter, which names the child methods getReal*.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int DURATION = 250;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Expands the group, then fades its child rows in once they are laid out.
     */
    public boolean expandGroupAnimated(int groupPosition) {
        boolean expanded = expandGroup(groupPosition);
        post(new FadeTask(this, groupPosition));
        return expanded;
    }

    /**
     * Fades the group's visible child rows out, then collapses it. Returns false when the group
     * is not expanded.
     */
    public boolean collapseGroupAnimated(int groupPosition) {
        if (!isGroupExpanded(groupPosition)) {
            return false;
        }
        boolean animated = animateChildren(groupPosition, 1.0F, 0.0F);
        postDelayed(new CollapseTask(this, groupPosition), animated ? DURATION : 0);
        return true;
    }

    /**
     * Starts an alpha animation on each visible child row of the group; false when none is
     * visible.
     */
    boolean animateChildren(int groupPosition, float from, float to) {
        boolean animated = false;
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPosition) {
                Animation animation = new AlphaAnimation(from, to);
                animation.setDuration(DURATION);
                animation.setFillAfter(to == 0.0F);
                getChildAt(i).startAnimation(animation);
                animated = true;
            }
        }
        return animated;
    }

    /**
     * Clears the faded-out rows so that recycled views show again.
     */
    void collapseNow(int groupPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        collapseGroup(groupPosition);
    }

    private static class FadeTask implements Runnable {
        private final AnimatedExpandableListView listView;
        private final int groupPosition;

        FadeTask(AnimatedExpandableListView listView, int groupPosition) {
            this.listView = listView;
            this.groupPosition = groupPosition;
        }

        @Override
        public void run() {
            listView.animateChildren(groupPosition, 0.0F, 1.0F);
        }
    }

    private static class CollapseTask implements Runnable {
        private final AnimatedExpandableListView listView;
        private final int groupPosition;

        CollapseTask(AnimatedExpandableListView listView, int groupPosition) {
            this.listView = listView;
            this.groupPosition = groupPosition;
        }

        @Override
        public void run() {
            listView.collapseNow(groupPosition);
        }
    }

    /**
     * Adapter whose child rows are given by the getReal* methods.
     */
    public static abstract class BaseExpandableAdapter extends BaseExpandableListAdapter {

        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return getRealChildType(groupPosition, childPosition);
        }

        @Override
        public int getChildTypeCount() {
            return getRealChildTypeCount();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
