// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (animation easing curves).
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad;

        /** Maps the elapsed fraction 0..1 of an animation to its eased progress 0..1. */
        public float ease(float t) {
            return t < 0.5f ? 2f * t * t : 1f - (-2f * t + 2f) * (-2f * t + 2f) / 2f;
        }
    }
}
