// Stand-in for BGASwipeItemLayout (cn.bingoogolapple:bga-swipeitemlayout, not served), with the members the callers
// use: setDelegate, setSwipeAble, closeWithAnim, closeWithoutAnim and the BGASwipeItemLayoutDelegate.
// A RelativeLayout with exactly two children: child 0 is the action view (laid out at the right edge, under the
// content), child 1 the content view. Swiping the content to the left reveals the action view.
package cn.bingoogolapple.swipeitemlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class BGASwipeItemLayout extends RelativeLayout {

    /** Told when a row has opened, has closed, and starts opening. */
    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private static final long ANIM_DURATION = 200L;

    private View bottomView;
    private View topView;
    private BGASwipeItemLayoutDelegate delegate;
    private boolean swipeAble = true;
    private boolean opened;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads none of the library's own XML attributes from attrs, such as swipe direction
     * or swipeAble, so a layout's settings for them have no effect here, unlike the library, which
     * applies them. It always swipes to the left, and swipeAble can only be set by calling
     * setSwipeAble.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new IllegalStateException(BGASwipeItemLayout.class.getSimpleName() + "必须有且只有两个子控件");
        }
        bottomView = getChildAt(0);
        topView = getChildAt(1);
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    /** Closes with an animation; the delegate hears onBGASwipeItemLayoutClosed when the content is back in place. */
    public void closeWithAnim() {
        slideTo(0f, false);
    }

    /** Closes at once, without telling the delegate. */
    public void closeWithoutAnim() {
        cancelAnimation();
        dragging = false;
        opened = false;
        if (topView != null) {
            topView.setTranslationX(0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (bottomView == null || topView == null) {
            return;
        }
        // The action view sits at the right edge, as tall as the content row.
        int right = r - l - getPaddingRight();
        bottomView.layout(right - bottomView.getMeasuredWidth(), topView.getTop(), right, topView.getBottom());
        if (opened && animator == null && !dragging) {
            topView.setTranslationX(-maxOffset());
        }
    }

    private float maxOffset() {
        return bottomView == null ? 0f : bottomView.getWidth();
    }

    private boolean isInsideTop(MotionEvent event) {
        float x = event.getX() - topView.getTranslationX();
        return x >= topView.getLeft() && x < topView.getRight()
                && event.getY() >= topView.getTop() && event.getY() < topView.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topView == null || bottomView == null) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                // While open, a touch on the content closes the row instead of reaching the content.
                return opened && isInsideTop(event);
            case MotionEvent.ACTION_MOVE:
                if (swipeAble && shouldStartDrag(event)) {
                    beginDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView == null || bottomView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return super.onTouchEvent(event) || swipeAble || opened;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && swipeAble && shouldStartDrag(event)) {
                    beginDrag();
                    cancelSuper(event);
                }
                if (dragging) {
                    float translation = downTranslation + event.getX() - downX;
                    topView.setTranslationX(Math.max(-maxOffset(), Math.min(0f, translation)));
                    return true;
                }
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean open = topView.getTranslationX() < -maxOffset() / 2f;
                    slideTo(open ? -maxOffset() : 0f, open);
                } else if (opened) {
                    cancelSuper(event);
                    closeWithAnim();
                } else {
                    super.onTouchEvent(event);
                }
                return true;
            default:
                super.onTouchEvent(event);
                return true;
        }
    }

    /** Ends the plain (click) handling of the current gesture. */
    private void cancelSuper(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downTranslation = topView.getTranslationX();
        dragging = false;
    }

    private boolean shouldStartDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && maxOffset() > 0f;
    }

    private void beginDrag() {
        cancelAnimation();
        dragging = true;
        downTranslation = topView.getTranslationX();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (!opened && downTranslation == 0f && delegate != null) {
            delegate.onBGASwipeItemLayoutStartOpen(this);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void slideTo(final float target, final boolean open) {
        if (topView == null) {
            return;
        }
        cancelAnimation();
        final boolean wasOpened = opened;
        final ValueAnimator slide = ValueAnimator.ofFloat(topView.getTranslationX(), target);
        slide.setDuration(ANIM_DURATION);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topView.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != slide) {
                    return; // cancelled or replaced
                }
                animator = null;
                topView.setTranslationX(target);
                opened = open;
                if (wasOpened != open) {
                    // Posted, so a delegate may change its list of open rows while a caller loops over it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate == null) {
                                return;
                            }
                            if (open) {
                                delegate.onBGASwipeItemLayoutOpened(BGASwipeItemLayout.this);
                            } else {
                                delegate.onBGASwipeItemLayoutClosed(BGASwipeItemLayout.this);
                            }
                        }
                    });
                }
            }
        });
        animator = slide;
        slide.start();
    }
}
