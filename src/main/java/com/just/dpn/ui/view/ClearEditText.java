/*
 * Adds a clear icon at the end of an EditText, shown only while the field has focus and holds
 * text; a tap on the icon empties the field. Each constructor loads a 20 dp icon, and the focus
 * and text callbacks then put the icon into the right compound-drawable slot or take it out. The
 * touch handler checks whether that slot holds the icon before a tap can clear.
 */
package com.just.dpn.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.just.core.basic.util.DensityUtil;

/**
 * EditText that shows a clear icon at its end while it has focus and text. Tapping the icon
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) DensityUtil.dpToPx(20.0F);
        // setCompoundDrawables draws each drawable at the bounds it already has, so the icon needs
        // explicit bounds.
        clearIcon.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged can run before init() has loaded the icon, for example while the
        // superclass constructor sets the initial text.
        if (clearIcon == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot (index 2) changes; the left, top and bottom drawables are passed
        // back as they are.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP inside the icon's column counts as a tap. For example, with width 300,
        // right padding 10 and an icon 60 px wide, getTotalPaddingRight is at least 70, so x must
        // lie between about 230 and 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Setting empty text calls onTextChanged, and the length of 0 removes the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
