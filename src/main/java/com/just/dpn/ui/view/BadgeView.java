/*
 * Shows a red oval badge at the top end corner of a target view. The constructor takes the target
 * out of its parent and puts a FrameLayout in its place, at the same index and with the target's
 * old layout params. The target fills that frame and the badge sits above it. The badge starts
 * GONE, and show and hide only switch its visibility.
 */
package com.just.dpn.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red dot at the top end corner of a target view. The target is moved into a FrameLayout
 * that takes its place and layout params; the badge starts hidden.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setVisibility(View.GONE);
        // A target that is null or has no ViewGroup parent is left where it is, and this
        // constructor adds the badge to no layout.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The index and params must be read before removeView and before the target joins the
            // container, because adding it there replaces its params with the full-size
            // FrameLayout ones.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The badge is added after the target, so it draws on top of it.
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            parent.addView(container, index, params);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
