package com.gartemex.jingle.common.ui.views.popup;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Makes one view blink (fade out and in again and again) until stopped or another view is
 * started.
 */
public class BlinkAnimator {

    private static BlinkAnimator instance;

    private View view;

    public static BlinkAnimator getInstance() {
        if (instance == null) {
            instance = new BlinkAnimator();
        }
        return instance;
    }

    public void start(View view) {
        stop();
        this.view = view;
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        view.startAnimation(blink);
    }

    public void stop() {
        if (view != null) {
            view.clearAnimation();
            view = null;
        }
    }
}
