// Stand-in for AndroidSlidingUpPanel's SlidingUpPanelLayout (the served 3.4.0 is built on the old
// support library): a layout whose first child is the main content and whose second child is a
// panel that slides up over it, collapsed to a strip at the bottom, expanded, or hidden.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the library, this stub draws no shadow above the panel and no fade over the main content,
 * and the panel always slides up from the bottom.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** Height of the collapsed panel, as the library's default. */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    /** Fling speed that settles the panel in the fling's direction, as the library's default. */
    private static final int MIN_FLING_VELOCITY_DP = 400;

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    /** Told of every move of the panel and of every change of its state. */
    public interface PanelSlideListener {
        /** slideOffset: 0 collapsed, 1 expanded, below 0 on the way to hidden. */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    private final ViewDragHelper dragHelper;
    private final int panelHeight;

    private View mainView;
    private View slideableView;
    /**
     * Unlike the library, this stub does not save the state or the offset with the instance state,
     * so a recreated layout starts COLLAPSED.
     */
    private PanelState slideState = PanelState.COLLAPSED;
    private PanelState lastNotDraggingSlideState = PanelState.COLLAPSED;
    private float slideOffset;
    /** Distance in pixels between the collapsed and the expanded panel. */
    private int slideRange;
    private boolean touchEnabled = true;
    private boolean firstLayout = true;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library reads the panel height, shadow, parallax, gravity, anchor point, overlay, fade
     * color and drag view from the XML attributes; this stub passes attrs only to ViewGroup, so
     * every layout gets the 68 dp default and none of the rest.
     */
    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * density);
    }

    /**
     * Unlike the library, this stub has no way to remove a listener once it is added.
     */
    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    /** With touch off the panel moves only through {@link #setPanelState}. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public PanelState getPanelState() {
        return slideState;
    }

    /**
     * Moves the panel to the given state: at once before the first layout, otherwise with a slide.
     * DRAGGING cannot be set; neither can a new state while the panel is being dragged.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING) {
            throw new IllegalArgumentException("Panel state cannot be null or DRAGGING.");
        }
        if (!isEnabled() || (!firstLayout && slideableView == null) || state == slideState
                || slideState == PanelState.DRAGGING) {
            return;
        }
        if (firstLayout) {
            setPanelStateInternal(state);
            return;
        }
        if (slideState == PanelState.HIDDEN) {
            slideableView.setVisibility(View.VISIBLE);
            requestLayout();
        }
        switch (state) {
            case EXPANDED:
            // ANCHORED goes fully up here; the library slides to its anchor point, which is 1 only
            // by default.
            case ANCHORED:
                smoothSlideTo(1.0f, state);
                break;
            case COLLAPSED:
                smoothSlideTo(0f, state);
                break;
            case HIDDEN:
                smoothSlideTo(computeSlideOffset(computePanelTopPosition(0f) + panelHeight), state);
                break;
            default:
                break;
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (slideState == state) {
            return;
        }
        PanelState oldState = slideState;
        slideState = state;
        if (state != PanelState.DRAGGING) {
            lastNotDraggingSlideState = state;
        }
        if (oldState == PanelState.HIDDEN || state == PanelState.HIDDEN) {
            // the main content gives up or takes back the collapsed strip
            requestLayout();
        }
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(slideableView, oldState, state);
        }
    }

    /** Slides the panel to the offset; a panel already there takes the state at once. */
    private void smoothSlideTo(float offset, PanelState state) {
        int panelTop = computePanelTopPosition(offset);
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), panelTop)) {
            setAllChildrenVisible();
            ViewCompat.postOnAnimation(this, settle);
        } else {
            slideOffset = offset;
            setPanelStateInternal(state);
        }
    }

    /** Top of the panel for an offset; the panel's top margin is the gap left when expanded. */
    private int computePanelTopPosition(float offset) {
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (offset * slideRange);
    }

    private float computeSlideOffset(int topPosition) {
        int collapsedTop = computePanelTopPosition(0f);
        return slideRange == 0 ? 0f : (float) (collapsedTop - topPosition) / slideRange;
    }

    private void onPanelDragged(int newTop) {
        if (slideState != PanelState.DRAGGING) {
            lastNotDraggingSlideState = slideState;
        }
        setPanelStateInternal(PanelState.DRAGGING);
        slideOffset = computeSlideOffset(newTop);
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(slideableView, slideOffset);
        }
    }

    private void setAllChildrenVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /** Moves a slide on frame by frame, whether or not the layout is drawn. */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SlidingUpPanelLayout.this, this);
            }
        }
    };

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The library throws IllegalStateException when the width or height spec is UNSPECIFIED;
        // this stub takes the size of any spec.
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() != 2) {
            throw new IllegalStateException("SlidingUpPanelLayout needs exactly two children.");
        }
        mainView = getChildAt(0);
        slideableView = getChildAt(1);
        int width = layoutWidth - getPaddingLeft() - getPaddingRight();
        int height = layoutHeight - getPaddingTop() - getPaddingBottom();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE && i == 0) {
                continue;
            }
            int childWidth = width - lp.leftMargin - lp.rightMargin;
            int childHeight = height;
            if (child == mainView) {
                // The library can let the main content run under the panel when its overlay option
                // is set; this stub always ends the main content above the collapsed strip unless
                // the panel is hidden.
                if (slideState != PanelState.HIDDEN) {
                    childHeight -= panelHeight;
                }
            } else {
                childHeight -= lp.topMargin;
            }
            int childWidthSpec = lp.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(lp.width == LayoutParams.MATCH_PARENT ? childWidth : lp.width, MeasureSpec.EXACTLY);
            int childHeightSpec = lp.height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(lp.height == LayoutParams.MATCH_PARENT ? childHeight : lp.height, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
            if (child == slideableView) {
                slideRange = slideableView.getMeasuredHeight() - panelHeight;
            }
        }
        setMeasuredDimension(layoutWidth, layoutHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        if (firstLayout) {
            switch (slideState) {
                case EXPANDED:
                case ANCHORED:
                    slideOffset = 1.0f;
                    break;
                case HIDDEN:
                    slideOffset = computeSlideOffset(computePanelTopPosition(0f) + panelHeight);
                    break;
                default:
                    slideOffset = 0f;
                    break;
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE && (i == 0 || firstLayout)) {
                continue;
            }
            int childHeight = child.getMeasuredHeight();
            int childTop = paddingTop;
            if (child == slideableView) {
                childTop = computePanelTopPosition(slideOffset);
            }
            int childLeft = paddingLeft + lp.leftMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + childHeight);
        }
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !touchEnabled || slideableView == null || slideState == PanelState.HIDDEN) {
            dragHelper.abort();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isViewUnder(slideableView, (int) ev.getX(), (int) ev.getY())) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !touchEnabled || slideableView == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    private boolean isViewUnder(View view, int x, int y) {
        return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == slideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE || slideableView == null) {
                return;
            }
            slideOffset = computeSlideOffset(slideableView.getTop());
            if (slideOffset >= 1.0f) {
                setPanelStateInternal(PanelState.EXPANDED);
            } else if (slideOffset == 0f) {
                setPanelStateInternal(PanelState.COLLAPSED);
            } else if (slideOffset < 0f) {
                setPanelStateInternal(PanelState.HIDDEN);
                slideableView.setVisibility(View.INVISIBLE);
            } else {
                setPanelStateInternal(PanelState.ANCHORED);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelDragged(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // a fling decides the direction, otherwise the nearer end wins
            int target;
            if (yvel < 0) {
                target = computePanelTopPosition(1.0f);
            } else if (yvel > 0) {
                target = computePanelTopPosition(0f);
            } else {
                target = computePanelTopPosition(slideOffset >= 0.5f ? 1.0f : 0f);
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int collapsedTop = computePanelTopPosition(0f);
            int expandedTop = computePanelTopPosition(1.0f);
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Margin layout parameters of the two children; the panel's top margin stays free when expanded. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
