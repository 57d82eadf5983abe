/*
 * Attaches a PhotoTapHelper at construction and reruns its update whenever the picture is
 * replaced, so each new picture starts fit to the view with no zoom.
 */
package com.gartemex.jingle.common.ui.views.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed and moved (see PhotoTapHelper) and reports single taps.
 */
public class ZoomableImageView extends ImageView {

    private PhotoTapHelper tapHelper;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapHelper = new PhotoTapHelper(this);
    }

    public void setOnPhotoTapListener(PhotoTapHelper.OnPhotoTapListener listener) {
        tapHelper.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The check is needed because ImageView's own constructor can set the drawable from the
        // src attribute before tapHelper is assigned.
        if (tapHelper != null) {
            tapHelper.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (tapHelper != null) {
            tapHelper.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (tapHelper != null) {
            tapHelper.update();
        }
    }
}
