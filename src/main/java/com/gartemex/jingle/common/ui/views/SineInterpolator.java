/*
 * Maps progress t to sin(2πt): one full wave that peaks at 1 and ends at 0.
 */
package com.gartemex.jingle.common.ui.views;

import android.view.animation.Interpolator;

public class SineInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return (float) (Math.sin(2 * t * Math.PI));
    }
}
