package com.veltetro.flashchat.ui.view.slidepanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.veltetro.flashchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the first fills it, the second is a panel that the user drags up over
 * it (EXPANDED, its full height shown) and down again (COLLAPSED, only the layout's panel height
 * showing, 0 unless the layout gives sup_panelHeight).
 * <p>
 * A drag starts on the panel. When a scrollable view is set, a downward drag is left to that view
 * until it is scrolled to its top. A release settles on the nearer end, or on the end the fling
 * points to. With setDragViewHandleClickEvent(true) a tap on the panel that no child takes
 * toggles it.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        /**
         * slideOffset is 0 when collapsed and 1 when expanded.
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final int MIN_FLING_VELOCITY = 400; // dips per second

    private final ViewDragHelper dragHelper;
    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final int touchSlop;

    private int panelHeight = 0;
    private View slideableView;
    private View scrollableView;
    private boolean dragViewHandleClickEvent = true;

    private PanelState panelState = PanelState.COLLAPSED;
    /** 0 collapsed, 1 expanded. */
    private float slideOffset = 0;
    private boolean firstLayout = true;

    private float downX;
    private float downY;
    private float currentY;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_sup_panelHeight, 0);
            a.recycle();
        }
        float density = context.getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * The view inside the panel whose own scrolling takes precedence over dragging the panel down.
     */
    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    /**
     * When true (the default) a tap on the panel that none of its children takes toggles it
     * between expanded and collapsed.
     */
    public void setDragViewHandleClickEvent(boolean handle) {
        this.dragViewHandleClickEvent = handle;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Before the first layout the panel simply starts in that state; afterwards it slides there.
     * DRAGGING cannot be set.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        if (firstLayout || slideableView == null) {
            setPanelStateInternal(state);
            slideOffset = offsetFor(state);
            requestLayout();
            return;
        }
        smoothSlideTo(offsetFor(state));
    }

    private float offsetFor(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1.0f;
            case ANCHORED:
                return 0.5f;
            default:
                return 0.0f;
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (panelState == state) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        List<PanelSlideListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (PanelSlideListener l : copy) {
            l.onPanelStateChanged(slideableView, previous, state);
        }
    }

    private int slideRange() {
        return slideableView == null ? 0 : Math.max(0, slideableView.getMeasuredHeight() - panelHeight);
    }

    /** The panel's top for an offset: the bottom edge minus what is showing. */
    private int topForOffset(float offset) {
        int visible = panelHeight + (int) (offset * slideRange());
        return getMeasuredHeight() - getPaddingBottom() - visible;
    }

    private float offsetForTop(int top) {
        int range = slideRange();
        if (range == 0) {
            return 0;
        }
        return (topForOffset(0) - top) / (float) range;
    }

    private void smoothSlideTo(float offset) {
        if (slideableView == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), topForOffset(offset))) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onPanelSettled();
        }
    }

    private void onPanelSettled() {
        if (slideableView == null) {
            return;
        }
        slideOffset = offsetForTop(slideableView.getTop());
        if (slideOffset >= 0.999f) {
            setPanelStateInternal(PanelState.EXPANDED);
        } else if (slideOffset <= 0.001f) {
            setPanelStateInternal(PanelState.COLLAPSED);
        } else {
            setPanelStateInternal(PanelState.ANCHORED);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();

        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            if (child == slideableView && lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else if (child == slideableView && lp.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY);
            } else {
                // The main content leaves room for the collapsed part of the panel.
                int h = child == slideableView ? innerHeight : innerHeight - panelHeight;
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft();
            int top = child == slideableView ? topForOffset(slideOffset) : getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        firstLayout = false;
    }

    private boolean isUnder(View view, float x, float y) {
        return view != null && x >= view.getLeft() && x < view.getRight()
                && y >= view.getTop() && y < view.getBottom();
    }

    /**
     * True when the scrollable view sits under the touch and can still scroll toward its top.
     */
    private boolean scrollableViewWantsDown(float x, float y) {
        if (scrollableView == null || slideableView == null) {
            return false;
        }
        int[] viewPos = new int[2];
        int[] parentPos = new int[2];
        scrollableView.getLocationOnScreen(viewPos);
        getLocationOnScreen(parentPos);
        float sx = parentPos[0] + x;
        float sy = parentPos[1] + y;
        boolean under = sx >= viewPos[0] && sx < viewPos[0] + scrollableView.getWidth()
                && sy >= viewPos[1] && sy < viewPos[1] + scrollableView.getHeight();
        return under && scrollableView.canScrollVertically(-1);
    }

    /**
     * Whether the gesture so far may drag the panel: it began on the panel, it has moved, and it
     * is neither a downward move the scrollable view still takes nor an upward move of a panel
     * already fully up.
     */
    private boolean canDrag() {
        float dy = currentY - downY;
        if (dy == 0 || !isUnder(slideableView, downX, downY)) {
            return false;
        }
        if (dy > 0 && scrollableViewWantsDown(downX, downY)) {
            return false;
        }
        return !(dy < 0 && panelState == PanelState.EXPANDED);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideableView == null || !isEnabled()) {
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        currentY = ev.getY();
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideableView == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        currentY = ev.getY();
        dragHelper.processTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && dragViewHandleClickEvent
                && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                && isUnder(slideableView, downX, downY)
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) < touchSlop) {
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            setPanelState(panelState == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED);
        }
        return isUnder(slideableView, downX, downY);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == slideableView && canDrag();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                onPanelSettled();
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            setPanelStateInternal(PanelState.DRAGGING);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            slideOffset = offsetForTop(top);
            List<PanelSlideListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (PanelSlideListener l : copy) {
                l.onPanelSlide(slideableView, slideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float target;
            if (yvel < 0) {
                target = 1.0f;
            } else if (yvel > 0) {
                target = 0.0f;
            } else {
                target = slideOffset >= 0.5f ? 1.0f : 0.0f;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topForOffset(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int expandedTop = topForOffset(1.0f);
            int collapsedTop = topForOffset(0.0f);
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }
}
