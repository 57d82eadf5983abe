/*
 * Builds and configures an Android PopupWindow whose content is either a default layout that shows
 * a text string in text1, or a layout inflated from a layout id. The nested Builder puts its
 * settings into a fresh PopupBuilder, and build() calls createWindow. createWindow inflates the
 * content, creates the window, applies every setting and stores the measured size. showAsDropDown
 * then shows that window. Settings reach the window only inside createWindow. Builder exposes only
 * the text and outside-touchable settings, so the other fields keep their initial values.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;

public class PopupBuilder {

    private Context context;
    private PopupWindow popupWindow;

    private View contentView;

    /**
     * A zero in either dimension means wrap content. In that case createWindow later replaces both
     * width and height with the measured size of the content.
     */
    private int width;
    private int height;

    // ########################## Configurations ###########################
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * For these int settings, -1 means unset. createWindow and applyWindowSettings skip the
     * matching call, and for layoutId it selects the default simple_pop_content layout.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private int layoutId = -1;
    private int animationStyle = -1;
    private String text;

    private boolean touchable = true;

    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 until build() has run. After a wrap-content build it holds the measured content
     * height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Does nothing when build() has not created the window yet, but still returns this for
     * chaining. The overload that takes gravity needs API 19, hence the TargetApi marker.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public PopupBuilder showAsDropDown(View view, int xoff, int yoff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(view, xoff, yoff, gravity);
        }
        return this;
    }

    /**
     * Copies the optional settings onto the window. A listener left null or a mode left at -1
     * keeps the window's own default.
     */
    private void applyWindowSettings(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    private PopupWindow createWindow() {
        if (contentView == null) {
            // When no layout id is set, the default layout is used and its text1 gets the text
            // from setText.
            this.contentView = LayoutInflater.from(context).inflate(layoutId == -1 ? R.layout.simple_pop_content : layoutId, null);
        }
        // Runs whenever no layout id is set, even if contentView already exists, so the text is
        // rewritten on every build. With a custom layout the text field is not used.
        if (layoutId == -1) {
            TextView text1 = (TextView) contentView.findViewById(R.id.text1);
            text1.setText(text);
        }
        if (width != 0 && height != 0) {
            this.popupWindow = new PopupWindow(contentView, width, height);
        } else {
            this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            this.popupWindow.setAnimationStyle(animationStyle);
        }

        applyWindowSettings(this.popupWindow);

        this.popupWindow.setFocusable(focusable);
        // A fully transparent ColorDrawable (ARGB 0) becomes the window background, so only the
        // content's own drawing is visible.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.popupWindow.setOutsideTouchable(outsideTouchable);


        // measure(0, 0) passes UNSPECIFIED specs, because both MeasureSpecs are 0, so the content
        // reports its natural size. For example, content measuring 120x40 px sets width to 120 and
        // height to 40.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(0, 0);
            this.width = popupWindow.getContentView().getMeasuredWidth();
            this.height = popupWindow.getContentView().getMeasuredHeight();
        }

        // Pushes the configured properties to the window so they take effect if it is already
        // showing.
        popupWindow.update();

        return popupWindow;
    }


    /**
     * Fluent front end: each setter writes straight into the wrapped PopupBuilder and returns
     * this.
     */
    public static class Builder {
        private PopupBuilder popup;


        public Builder(Context context) {
            popup = new PopupBuilder(context);
        }

        public Builder setText(String string) {
            popup.text = string;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            popup.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Each call runs createWindow again. A second build() creates a new window that replaces
         * popupWindow and reuses the already inflated contentView.
         */
        public PopupBuilder build() {
            popup.createWindow();
            return popup;
        }
    }
}
