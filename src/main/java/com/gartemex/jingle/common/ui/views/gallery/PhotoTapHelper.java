/*
 * Makes an ImageView zoomable and pannable by drawing its picture through drawMatrix, which is
 * baseMatrix (the picture fitted and centred in the padded view) followed by suppMatrix (the
 * user's zoom and pan). Every touch event goes to a GestureDetector for single and double taps,
 * and to a TouchGestureHandler that calls back onScale and onScroll. Each gesture edits suppMatrix
 * and then calls applyMatrix, which pulls the picture back into the view and sets the image
 * matrix. update rebuilds the fit and drops the zoom; the layout change listener reruns it when
 * the view moves or resizes.
 */
package com.gartemex.jingle.common.ui.views.gallery;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to scale, drag to move, double tap to switch between fit
 * and double size, single tap reported to the OnPhotoTapListener with the tapped point as a
 * fraction of the picture's width and height.
 */
public class PhotoTapHelper implements View.OnTouchListener, View.OnLayoutChangeListener,
        TouchGestureHandler.GestureCallback {

    /**
     * Cap on suppMatrix's scale, relative to fit size, that onScale enforces; a pinch stops at
     * three times fit.
     */
    private static final float MAX_SCALE = 3f;
    /**
     * Zoom a double tap applies at fit size; it is below MAX_SCALE, so a later pinch can still
     * zoom further.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnPhotoTapListener {
        /**
         * x and y are fractions of the displayed picture; for example, a tap 150 px right of the
         * left edge of a 300 px wide picture gives x = 0.5. A tap outside the picture gives -1,
         * -1.
         */
        void onPhotoTap(View view, float x, float y);
    }

    private ImageView imageView;
    private TouchGestureHandler gestureHandler;
    private GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform scales and translations are posted here, so its scale X is the zoom relative to
     * fit, where 1 is fit size.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();

    public PhotoTapHelper(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // MATRIX scale type is required for setImageMatrix to have any effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureHandler = TouchGestureHandler.create(imageView.getContext(), this);
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        photoTapListener.onPhotoTap(PhotoTapHelper.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    } else {
                        photoTapListener.onPhotoTap(PhotoTapHelper.this.imageView, -1f, -1f);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float rounding: a picture clamped back to fit counts as
                // unzoomed, so a double tap zooms in rather than resetting.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    // Scaling around the tap point keeps the tapped spot in place, apart from any
                    // correction applyMatrix makes at the edges.
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
        // If the view is not measured yet, baseMatrix stays identity; onLayoutChange runs update
        // again once the view has a size.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops any zoom.
     */
    public void update() {
        // imageView is null after cleanup, and then update does nothing.
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Drawables with no intrinsic size report -1, and an unmeasured view has 0 size; both
        // leave baseMatrix as identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // CENTER keeps the aspect ratio. For example, a 1000x500 picture in a 500x500 area is
            // scaled by 0.5 to 500x250 and moved down 125.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // Each new drawable or view size starts at fit size with no pan.
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * Detaches from the view; it is no longer zoomable afterwards.
     */
    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
        }
        photoTapListener = null;
        imageView = null;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable's intrinsic bounds through drawMatrix, so the result is stale unless
     * drawMatrix was rebuilt first.
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            // Keeps the picture on screen: centred along an axis where it is smaller than the view.
            float dx = 0, dy = 0;
            int width = imageView.getWidth(), height = imageView.getHeight();
            // Example: in a 500 px wide view, a picture 400 wide at left 30 gets dx = 50 - 30 =
            // 20. A wider picture has any gap at one edge closed instead.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction is stored in suppMatrix so the next gesture starts from the clamped
            // position, and drawMatrix must then be rebuilt.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        // The choice is made once per gesture, on the first finger down, using the zoom at that
        // moment.
        if (parent != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // A zoomed picture keeps the drag; at fit size the pager may take it.
            parent.requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        // Both detectors see every event, and returning true keeps the whole gesture in this view.
        tapDetector.onTouchEvent(event);
        gestureHandler.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any real move or resize reruns update, which also drops the zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    @Override
    public void onFling(float X, float Y, float vX, float vY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Scaling is ignored when the picture is at the cap and zooming in further, or at fit size
        // and zooming out further.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > 1f || scaleFactor > 1f)) {
            // Example: scale 2.5 with factor 1.4 gives 3.5, clamped to 3, so 1.2 is applied.
            float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
            float factor = target / scale;
            suppMatrix.postScale(factor, factor, focusX, focusY);
            applyMatrix();
        }
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        // Panning is skipped during a pinch so the moving focus point does not shift the picture
        // twice.
        if (gestureHandler.isScaleInProgress()) {
            return;
        }
        // The distances are applied as given, so the handler must report them in the direction the
        // picture should move.
        suppMatrix.postTranslate(distanceX, distanceY);
        applyMatrix();
    }
}
