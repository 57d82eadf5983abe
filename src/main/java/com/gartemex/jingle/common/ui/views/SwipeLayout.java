/*
 * A row that slides sideways, built on ViewDragHelper. The first child is the menu behind and the
 * second the content in front; the slide range is the menu's measured width. Dragging moves the
 * front between 0 and -range, and each move sets the status from where the front sits. The
 * listener is told only when the status changes, by a drag or a smooth slide. open(false) and
 * close(false) just set the status and lay out again, without telling the listener.
 */
package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides sideways: its first child is the menu behind, its second the content in
 * front. Dragging the content left opens the menu; a release past half its width settles open,
 * otherwise closed. The listener hears each start and end of opening and closing.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onStartOpen(SwipeLayout view);

        void onOpen(SwipeLayout view);

        void onStartClose(SwipeLayout view);

        void onClose(SwipeLayout view);
    }

    private enum Status {CLOSE, OPEN, DRAGGING}

    private ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    private int range;
    private Status status = Status.CLOSE;
    private OnSwipeListener onSwipeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the front view can be dragged; the menu stays fixed behind it.
                return child == frontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range tells the helper that horizontal drags are possible, so it can
                // capture the front even when the touch starts on a clickable child.
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Limits the front to [-range, 0]: it can slide left just enough to uncover the
                // menu, and never right.
                return Math.max(-range, Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                updateStatus();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens the row and any rightward one closes it. With no
                // velocity, the position decides: with range 200, a release at -120 is past -100
                // and opens.
                if (xvel < 0 || (xvel == 0 && frontView.getLeft() < -range / 2)) {
                    open(true);
                } else {
                    close(true);
                }
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (backView == null || frontView == null) {
            return;
        }
        // Read on every layout, so the range follows the menu's measured width.
        range = backView.getMeasuredWidth();
        int width = getMeasuredWidth();
        // Laying out by status keeps an open row open across re-layouts, and is how open(false)
        // and close(false) take effect.
        int frontLeft = status == Status.OPEN ? -range : 0;
        frontView.layout(frontLeft, 0, frontLeft + width, frontView.getMeasuredHeight());
        backView.layout(width - range, 0, width, backView.getMeasuredHeight());
        // Keeps the front above the menu in drawing and touch order, whatever order the children
        // were inflated in.
        bringChildToFront(frontView);
    }

    private void updateStatus() {
        Status last = status;
        int left = frontView.getLeft();
        // The status is worked out from the front's left edge: 0 is CLOSE, -range is OPEN,
        // anything between is DRAGGING.
        status = left == 0 ? Status.CLOSE : left == -range ? Status.OPEN : Status.DRAGGING;
        if (onSwipeListener == null || last == status) {
            return;
        }
        // Reaching either end reports onOpen or onClose. Leaving an end reports onStartClose from
        // OPEN or onStartOpen from CLOSE.
        if (status == Status.OPEN) {
            onSwipeListener.onOpen(this);
        } else if (status == Status.CLOSE) {
            onSwipeListener.onClose(this);
        } else if (last == Status.OPEN) {
            onSwipeListener.onStartClose(this);
        } else if (last == Status.CLOSE) {
            onSwipeListener.onStartOpen(this);
        }
    }

    public void open(boolean smooth) {
        if (smooth) {
            // smoothSlideViewTo returns true while movement is still needed; the frame request
            // starts the animation that computeScroll carries on.
            if (dragHelper.smoothSlideViewTo(frontView, -range, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Sets the status directly without calling updateStatus, so the listener is not told;
            // onLayout then places the front.
            status = Status.OPEN;
            requestLayout();
        }
    }

    public void close(boolean smooth) {
        if (frontView == null) {
            return;
        }
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            status = Status.CLOSE;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Moves the front one step each frame until the settle ends; each step passes through
        // onViewPositionChanged, which updates the status.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the drag events coming to the helper after it has taken the
        // gesture.
        dragHelper.processTouchEvent(event);
        return true;
    }
}
