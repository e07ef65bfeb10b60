/*
 * Builds a Toolbar in code for ToolbarActivity, which installs it as the support action bar and
 * passes each activity title in through setTitle. Every child view is made from a context wrapped
 * in the dark action-bar overlay. The background colour comes from the activity's own theme.
 */
package com.just.core.basic.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.appcompat.R;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The toolbar of a ToolbarActivity, built in code. Its own children are, in this order: [0] the
 * centred title, [1] the action container (at the end, holding one view). Views the Toolbar adds
 * itself (back arrow, menu) come after them.
 */
public class ToolbarHelper {
    private final Toolbar toolbar;
    private final TextView titleView;
    private final LinearLayout actionContainer;

    public ToolbarHelper(Context context) {
        Context themed = new ContextThemeWrapper(context, R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        toolbar = new Toolbar(themed);
        // Reads colorPrimary from the unwrapped context, so the colour follows the activity's
        // theme and not the overlay; dark grey is used when the theme sets none.
        TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        toolbar.setBackgroundColor(array.getColor(0, Color.DKGRAY));
        // Returns the TypedArray to the framework, so it must not be read after this line.
        array.recycle();

        titleView = new TextView(themed);
        TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
        // One line, cut with an ellipsis at the end, so a long title does not wrap.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        toolbar.addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        actionContainer = new LinearLayout(themed);
        actionContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Starts with one empty TextView as the action view; callers reach the container through
        // getActionContainer.
        actionContainer.addView(new TextView(themed), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar.addView(actionContainer, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewGroup getActionContainer() {
        return actionContainer;
    }

    /**
     * Package-private, so titles only change through ToolbarActivity.
     */
    void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
