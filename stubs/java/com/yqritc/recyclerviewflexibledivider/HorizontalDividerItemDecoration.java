// Stand-in for HorizontalDividerItemDecoration of RecyclerView-FlexibleDivider (com.yqritc, not served), with the
// Builder members the callers use: margin, paint, showLastDivider, build. Draws a horizontal line under each row of a
// vertical RecyclerView.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The divider is sized and drawn only from a given paint's stroke width or from the theme's list
 * divider. None of the library Builder's colour, size, drawable or visibility options are here.
 * The last row gets no divider unless showLastDivider() is called.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = 0xFFDDDDDD;

    private final int marginLeft;
    private final int marginRight;
    private final Paint paint;
    private final Drawable drawable;
    private final boolean showLastDivider;

    HorizontalDividerItemDecoration(Builder builder) {
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        showLastDivider = builder.showLastDivider;
        if (builder.paint != null) {
            paint = builder.paint;
            drawable = null;
        } else {
            // The theme's list divider when there is one, otherwise a 1px line in a light grey.
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            drawable = a.getDrawable(0);
            a.recycle();
            if (drawable == null) {
                paint = new Paint();
                paint.setColor(DEFAULT_COLOR);
                paint.setStrokeWidth(1f);
            } else {
                paint = null;
            }
        }
    }

    private int dividerSize() {
        if (drawable != null) {
            return Math.max(1, drawable.getIntrinsicHeight());
        }
        return Math.max(1, (int) paint.getStrokeWidth());
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent.getChildAdapterPosition(view), parent)) {
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int index = 0; index < parent.getChildCount(); index++) {
            View child = parent.getChildAt(index);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            if (drawable != null) {
                drawable.setBounds(left, top, right, top + size);
                drawable.draw(c);
            } else {
                float y = top + size / 2f;
                c.drawLine(left, y, right, y, paint);
            }
        }
    }

    public static class Builder {
        final Context context;
        int marginLeft;
        int marginRight;
        Paint paint;
        boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        /** Left and right margins in pixels. */
        public Builder margin(int leftMargin, int rightMargin) {
            this.marginLeft = leftMargin;
            this.marginRight = rightMargin;
            return this;
        }

        /** Paint of the line; its stroke width is the divider height. */
        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        /** Also draws the divider under the last row. */
        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
