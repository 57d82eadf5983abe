/*
 * Converts raw touch events into scroll, fling and scale callbacks on a GestureCallback. The
 * factory picks one of three nested handlers by API level, and each handler extends the previous
 * one. The single-pointer base tracks drag distance and velocity, the multi-pointer layer decides
 * which pointer's coordinates that base reads, and the scale layer feeds each event to a
 * ScaleGestureDetector before passing it down the same chain. Callers must forward every
 * MotionEvent of a gesture in order, because the last position, drag flag and velocity tracker
 * persist in the handler between events.
 */
package com.gartemex.jingle.common.ui.views.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into scroll, fling and scale callbacks, using the best
 * implementation available on the running API level.
 */
public abstract class TouchGestureHandler {

    /**
     * Receives every gesture. It is assigned by create after construction, and since the nested
     * handlers are private, create is the only place instances are built.
     */
    GestureCallback listener;

    /**
     * Chooses by API level: below Eclair only a single pointer is handled, below Froyo
     * multi-pointer tracking is added, and otherwise scale detection is added too. For example,
     * API 6 yields MultiPointerHandler.
     */
    public static TouchGestureHandler create(Context context, GestureCallback listener) {
        TouchGestureHandler handler;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            handler = new SingleTouchHandler(context);
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            handler = new MultiPointerHandler(context);
        } else {
            handler = new ScaleGestureHandler(context);
        }

        handler.listener = listener;

        return handler;
    }

    public abstract boolean isScaleInProgress();

    /**
     * Each implementation here ends in the base handler, which returns false, so events are never
     * reported as consumed.
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    private static class SingleTouchHandler extends TouchGestureHandler {

        /**
         * The down point, or the point of the last reported scroll step. Deltas are measured from
         * here, and it only advances once dragging has begun.
         */
        float lastX;
        float lastY;
        /**
         * Becomes true once movement from the down point reaches touchSlop, and stays true until
         * the next ACTION_DOWN.
         */
        private boolean isDragging;
        /**
         * Obtained on ACTION_DOWN and recycled and nulled on UP or CANCEL. It is null between
         * gestures, hence the null checks.
         */
        private VelocityTracker velocityTracker;
        final float touchSlop;
        final float minFlingVelocity;

        public SingleTouchHandler(Context context) {
            ViewConfiguration conf = ViewConfiguration.get(context);
            this.minFlingVelocity = conf.getScaledMinimumFlingVelocity();
            this.touchSlop = conf.getScaledTouchSlop();
        }

        /**
         * Overridable hook so a subclass can read the active pointer instead of the primary one.
         */
        float getEventX(MotionEvent event) {
            return event.getX();
        }

        float getEventY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean isScaleInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x, y;
            float dx, dy;

            // The action is not masked here, so pointer-down and pointer-up codes match no case
            // and are ignored by this logic.
            switch(event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if(this.isDragging && velocityTracker != null) {

                        // The lift position becomes the fling origin.
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        velocityTracker.addMovement(event);
                        // Units of 1000 give pixels per second, the same unit as
                        // ViewConfiguration's minimum fling velocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();

                        // Only the faster axis is tested. For example, vX = -300 and vY = 50
                        // against a threshold of 150 calls onFling with (300, -50), because both
                        // signs are reversed.
                        if(Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            this.listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                    // Runs whether or not a fling fired, so the tracker always goes back to the
                    // pool at lift.
                    if(velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if(velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = getEventX(event);
                    y = getEventY(event);

                    dx = x - lastX;
                    dy = y - lastY;

                    if(!isDragging) {
                        // Straight-line distance from the down point. With a slop of 8, a move of
                        // (6, 6) gives about 8.49 and starts the drag. Because lastX and lastY
                        // stay at the down point until then, small moves accumulate.
                        isDragging = (float) Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }

                    if(isDragging) {
                        // The first scroll carries the whole distance from the down point, slop
                        // included.
                        listener.onScroll(dx, dy);
                        lastX = x;
                        lastY = y;
                        // Moves made before the drag starts are not added, so the fling velocity
                        // reflects only the drag.
                        if(velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
            }

            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiPointerHandler extends SingleTouchHandler {

        public MultiPointerHandler(Context context) {
            super(context);
        }

        /**
         * Index of the tracked pointer within the current event. It is recomputed before every
         * event reaches the base logic.
         */
        private int activePointerIndex = 0;
        /**
         * -1 means no pointer is tracked.
         */
        private int activePointerId = -1;

        @Override
        float getEventX(MotionEvent event) {
            float X;

            // If reading by index throws, for example when findPointerIndex returned -1, the
            // primary pointer's coordinate is used instead.
            try {
                X = event.getX(activePointerIndex);
            } catch (Exception e) {
                X = event.getX();
            }

            return X;
        }

        @Override
        float getEventY(MotionEvent event) {
            float Y;
            try {
                Y = event.getY(activePointerIndex);
            } catch (Exception e) {
                Y = event.getY();
            }

            return Y;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Extracts the index of the pointer that lifted from the action's high bits.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // The active pointer went up; continue tracking the other one.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        // Restarting from the new pointer's position keeps the next move from
                        // producing a jump in the scroll delta.
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
            }

            // When no pointer is tracked, pointer id 0 is looked up. A missing id gives -1, which
            // the coordinate getters absorb through their fallback.
            activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

            return super.onTouchEvent(event);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleGestureHandler extends MultiPointerHandler {

        private final ScaleGestureDetector scaleDetector;

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
                new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector
                                                   detector) {
                        // Forwards each step's incremental factor and its focus point.
                        listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector
                                                        detector) {
                        // Returning true lets the detector proceed with the scale gesture.
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector
                                                   detector) {
                    }
                };

        public ScaleGestureHandler(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaleInProgress() {
            return this.scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Every event reaches the detector and then the drag logic, so scroll callbacks can
            // arrive during a pinch. isScaleInProgress lets the owner tell the two apart.
            scaleDetector.onTouchEvent(event);

            return super.onTouchEvent(event);
        }
    }

    /**
     * Fling receives the lift point and the sign-reversed velocity in pixels per second. Scale
     * receives the factor and focus. Scroll receives the pixel delta since the last step.
     */
    public interface GestureCallback {

        void onFling(float X, float Y, float vX, float vY);

        void onScale(float scaleFactor, float focusX, float focusY);

        void onScroll(float distanceX, float distanceY);
    }
}
