/*
 * Gives a press effect by scaling a view down to 70% of its size on press and back to full size on
 * release, both with a decelerating curve.
 */
package com.cyleto.lib.animation;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cyleto.lib.feedback.PressFeedback;

public class ScaleFeedback implements PressFeedback {

    private TimeInterpolator interpolator = new DecelerateInterpolator();

    @Override
    public void pressDown(View view) {
        view.animate().scaleX(0.7f).scaleY(0.7f).setDuration(150).setInterpolator(interpolator);
    }

    @Override
    public void pressUp(View view) {
        view.animate().scaleX(1).scaleY(1).setInterpolator(interpolator);
    }
}
