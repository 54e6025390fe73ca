/*
 * Keeps child 0 (the actions) pinned to the right edge and lets ViewDragHelper slide the last
 * child horizontally between paddingLeft - dragDistance and paddingLeft. On release the front
 * settles at whichever end the fling speed or the halfway point picks, with computeScroll driving
 * the animation. Every position change, from dragging, open/close or layout, goes through
 * onSurfaceMoved. It stores surfaceLeft, shows or hides the actions and tells listeners only when
 * the Status changes. onLayout re-reads dragDistance from the action view and re-places the front
 * at the stored offset, so a new layout keeps an open row open.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List row whose front view slides left to uncover the actions behind it. The first child is the
 * action view (laid out at the right edge, as wide as it measures), the last child is the front
 * view. With click-to-close set, a tap on the front of an open row only closes it.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Close, Middle, Open
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    /**
     * onSurfaceMoved iterates over a copy of this list, so a listener may add or remove listeners
     * during its own callback.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private boolean clickToClose = false;
    /**
     * Left edge of the front view: 0 when closed, -dragDistance when open.
     */
    private int surfaceLeft = 0;
    /**
     * Width of the action view, set in onLayout; it is 0 before the first layout or with a single
     * child, and then no drag is captured and open() moves to 0.
     */
    private int dragDistance = 0;
    /**
     * Status last sent to listeners; onSurfaceMoved compares the new status with it so each
     * transition is reported once.
     */
    private Status lastStatus = Status.Close;
    private float downX;
    private float downY;
    /**
     * Set on DOWN when this gesture may be a tap that only closes an open row; cleared by moving
     * past the slop or by the UP.
     */
    private boolean closeOnTap;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, callback);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public boolean isClickToClose() {
        return clickToClose;
    }

    private View getSurfaceView() {
        // With one child this returns it while getBottomView returns null, so the row has nothing
        // to uncover.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public Status getOpenStatus() {
        if (surfaceLeft == 0) {
            return Status.Close;
        }
        // Open only at the exact left end; any stop between, e.g. -40 with a 120px action view,
        // counts as Middle.
        if (dragDistance > 0 && surfaceLeft == -dragDistance) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public boolean isOpen() {
        return getOpenStatus() == Status.Open;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveTo(-dragDistance, smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private void moveTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // surfaceLeft is kept relative to paddingLeft while View and ViewDragHelper positions are
        // absolute, so padding is added here and removed again in onViewPositionChanged.
        int target = getPaddingLeft() + left;
        // Animates only when attached and already laid out; smoothSlideViewTo returns false when
        // the front is already at the target, and then the position is recorded at once.
        if (smooth && ViewCompat.isAttachedToWindow(this) && getWidth() > 0) {
            if (dragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                onSurfaceMoved(left);
            }
        } else {
            // Stops any running settle so it cannot move the front again after the jump.
            dragHelper.abort();
            // offsetLeftAndRight takes a delta, hence target minus the current left.
            surface.offsetLeftAndRight(target - surface.getLeft());
            onSurfaceMoved(left);
        }
    }

    private void onSurfaceMoved(int left) {
        surfaceLeft = left;
        View bottom = getBottomView();
        if (bottom != null) {
            // The actions stay hidden while the row is closed, so the front needs no background.
            bottom.setVisibility(left == 0 ? INVISIBLE : VISIBLE);
        }
        Status status = getOpenStatus();
        if (status == lastStatus) {
            return;
        }
        Status previous = lastStatus;
        lastStatus = status;
        // Entering Open calls onOpen, entering Close calls onClose, and leaving Close for Middle
        // calls onStartOpen; going from Open to Middle calls nothing.
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (status == Status.Open) {
                listener.onOpen(this);
            } else if (status == Status.Close) {
                listener.onClose(this);
            } else if (previous == Status.Close) {
                listener.onStartOpen(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int width = right - left;
        View bottomView = getBottomView();
        if (bottomView != null) {
            // The action view's width is the travel, e.g. a 120px view lets the front move from
            // paddingLeft to paddingLeft - 120.
            dragDistance = bottomView.getMeasuredWidth();
            bottomView.layout(width - getPaddingRight() - dragDistance, getPaddingTop(),
                    width - getPaddingRight(), getPaddingTop() + bottomView.getMeasuredHeight());
        } else {
            dragDistance = 0;
        }
        // If the action view became narrower, an open row is pulled in to the new open position.
        if (surfaceLeft < -dragDistance) {
            surfaceLeft = -dragDistance;
        }
        // The front keeps the top FrameLayout gave it; only its horizontal place comes from
        // surfaceLeft.
        surface.layout(getPaddingLeft() + surfaceLeft, surface.getTop(),
                getPaddingLeft() + surfaceLeft + surface.getMeasuredWidth(), surface.getTop() + surface.getMeasuredHeight());
        // Brings the action view's visibility and the reported status in line after every layout,
        // the first one included.
        onSurfaceMoved(surfaceLeft);
    }

    private final ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the front can be grabbed, and only when there is an action view to uncover.
            return child == getSurfaceView() && dragDistance > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // ViewDragHelper uses this range when checking whether a horizontal drag may start and
            // when timing the settle animation.
            return dragDistance;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - dragDistance;
            int max = getPaddingLeft();
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top locks the drag to the horizontal axis.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onSurfaceMoved(left - getPaddingLeft());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling past the helper's minimum speed decides the side; otherwise the halfway
            // point does, e.g. with dragDistance 120 the line is -60, so a release at -70 opens
            // and at -50 closes.
            float minVelocity = dragHelper.getMinVelocity();
            boolean open;
            if (xvel < -minVelocity) {
                open = true;
            } else if (xvel > minVelocity) {
                open = false;
            } else {
                open = surfaceLeft < -dragDistance / 2;
            }
            int target = getPaddingLeft() + (open ? -dragDistance : 0);
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                // The list must not scroll while a row is being dragged sideways.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    @Override
    public void computeScroll() {
        // continueSettling moves the front one frame and returns true while the animation runs,
        // each step reaching onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean isTouchOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        // Event and child positions are both in this layout's coordinates, so the front's own
        // frame can be tested directly.
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight()
                && ev.getY() >= surface.getTop() && ev.getY() < surface.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // A tap on the front of an open row is kept from the front's own click listeners.
            closeOnTap = clickToClose && getOpenStatus() == Status.Open && isTouchOnSurface(ev);
            if (closeOnTap) {
                // Intercepting on DOWN sends the whole gesture to onTouchEvent, where the UP
                // closes the row.
                return true;
            }
        }
        // Otherwise the helper takes the gesture from the children once a horizontal drag passes
        // its slop.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to the helper so a drag that started here, even on a DOWN no child
        // took, continues.
        dragHelper.processTouchEvent(event);
        int action = event.getActionMasked();
        // Moving past the slop in either axis turns the tap into a drag, so lifting no longer
        // closes the row.
        if (action == MotionEvent.ACTION_MOVE && closeOnTap
                && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
            closeOnTap = false;
        }
        if (action == MotionEvent.ACTION_UP && closeOnTap) {
            closeOnTap = false;
            close();
        }
        // Consuming everything keeps the rest of the gesture, including the UP, coming here.
        return true;
    }
}
