// Stand-in for aakira's expandable-layout ExpandableRelativeLayout (not served): a RelativeLayout
// that opens to its full height or closes to nothing, with a 300 ms slide. It starts closed, as the
// library does by default.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private static final int DURATION_MS = 300;
    private static final int CLOSE_POSITION = 0;

    private ExpandableLayoutListener listener;
    /** Height of the open layout, measured once before the first layout. */
    private int layoutSize;
    private boolean isCalculatedSize;
    private boolean isArranged;
    private boolean isExpanded;
    private boolean isAnimating;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The AttributeSet is passed on but not read, so XML settings such as ael_duration,
        // ael_interpolator, ael_expanded and ael_orientation have no effect; the library reads
        // them.
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /** Closes an open (or opening) layout and opens a closed one. */
    public void toggle() {
        if (getCurrentPosition() > CLOSE_POSITION) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!isAnimating) {
            createExpandAnimator(getCurrentPosition(), layoutSize).start();
        }
    }

    public void collapse() {
        if (!isAnimating) {
            createExpandAnimator(getCurrentPosition(), CLOSE_POSITION).start();
        }
    }

    /** Opens or closes at once, without the slide and without telling the listener. */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
        if (isArranged) {
            setLayoutSize(expanded ? layoutSize : CLOSE_POSITION);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isCalculatedSize) {
            layoutSize = getMeasuredHeight();
            isCalculatedSize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isArranged) {
            isArranged = true;
            if (!isExpanded) {
                setLayoutSize(CLOSE_POSITION);
            }
        }
    }

    private int getCurrentPosition() {
        return isArranged ? getMeasuredHeight() : (isExpanded ? layoutSize : CLOSE_POSITION);
    }

    private void setLayoutSize(int size) {
        // Only the height is set, so the layout always slides vertically; the library sets the
        // width instead when its orientation is horizontal.
        getLayoutParams().height = size;
        requestLayout();
    }

    private ValueAnimator createExpandAnimator(final int from, final int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> setLayoutSize((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimating = true;
                if (listener != null) {
                    listener.onAnimationStart();
                    if (to == CLOSE_POSITION) {
                        listener.onPreClose();
                    } else {
                        listener.onPreOpen();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimating = false;
                isExpanded = to > CLOSE_POSITION;
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (isExpanded) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        });
        return animator;
    }
}
