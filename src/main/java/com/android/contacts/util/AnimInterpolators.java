package com.android.contacts.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Shared interpolators: views slide in decelerating and out accelerating.
 */
public class AnimInterpolators {
    public static final Interpolator DECELERATE = new DecelerateInterpolator();
    /**
     * A factor of 1.5 slows the end more strongly than DECELERATE's default of 1.0.
     */
    public static final Interpolator ENTER_INTERPOLATOR = new DecelerateInterpolator(1.5f);
    /**
     * A factor of 1.5 starts slower and speeds up harder than the default.
     */
    public static final Interpolator EXIT_INTERPOLATOR = new AccelerateInterpolator(1.5f);
    public static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
}
