// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here):
// Easing, the easing curves the chart animations take (only the one HomeFragment uses).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        EaseInOutQuad {
            @Override
            public float getInterpolation(float input) {
                float t = input * 2f;
                if (t < 1f) {
                    return 0.5f * t * t;
                }
                t -= 1f;
                return -0.5f * (t * (t - 2f) - 1f);
            }
        }
    }
}
