/*
 * Applies popup settings to a PopupWindow: content from a layout id or a ready view, size, outside
 * touch and focus, window dimming and animation. PopupParams holds the collected values. Its apply
 * method calls these appliers in a fixed order, content first, so contentView is set before
 * anything reads it. applyAlpha changes the alpha of the Activity window that owns the context.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow帮助类
 */
public class PopupHelper {

    private int layoutRes;
    private View customView;
    private Context context;

    /**
     * Package-visible so PopMenu can measure and report it; null until content is applied.
     */
    View contentView;
    private Window window;
    private PopupWindow popupWindow;

    PopupHelper(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    public void setContentLayout(int layoutRes) {
        this.customView = null;
        this.layoutRes = layoutRes;
        applyContentView();
    }

    public void setContentView(View customView) {
        this.customView = customView;
        this.layoutRes = 0;
        applyContentView();
    }

    private void applyContentView() {
        // A layout id wins over a custom view; inflating with a null root means the layout root's
        // own layout parameters are not applied.
        if (layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        } else if (customView != null) {
            contentView = customView;
        }
        popupWindow.setContentView(contentView);
    }

    private void applySize(int width, int height) {
        // If either dimension is 0, both fall back to WRAP_CONTENT, so a size of 300 by 0 gives a
        // wrap-sized popup in both directions.
        if (width == 0 || height == 0) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }
    }

    void applyAlpha(float alpha) {
        // Requires an Activity context; any other Context fails this cast.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private void applyAnimationStyle(int style) {
        popupWindow.setAnimationStyle(style);
    }

    private void applyTouchable(boolean touchable) {
        // A transparent background (color 0) is set together with the flag, and the one flag
        // drives both outside touch and focus.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(touchable);
        popupWindow.setFocusable(touchable);
    }

    static class PopupParams {

        public Context context;
        public int width;
        public int height;
        public int layoutRes;
        public View contentView;
        public float alpha;
        public boolean alphaEnabled;
        public int animationStyle;
        public boolean animationEnabled;
        /**
         * Defaults to true, so outside touch and focus are on unless changed.
         */
        public boolean outsideTouchable = true;

        public PopupParams(Context context) {
            this.context = context;
        }

        public void apply(PopupHelper def) {
            if (contentView != null) {
                def.setContentView(contentView);
            } else if (layoutRes != 0) {
                def.setContentLayout(layoutRes);
            } else {
                // Neither a view nor a layout id was given, so there is nothing to show.
                throw new IllegalArgumentException("PopupView's contentView is null");
            }

            def.applySize(width, height);
            def.applyTouchable(outsideTouchable);

            if (alphaEnabled) {
                def.applyAlpha(alpha);
            }

            if (animationEnabled) {
                def.applyAnimationStyle(animationStyle);
            }
        }
    }
}
