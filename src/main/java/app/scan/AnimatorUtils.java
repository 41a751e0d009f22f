/*
 * Builds a float animator on the target's translationX property that runs through the given values
 * over the given duration and restarts endlessly (repeat count -1).
 */
package app.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class AnimatorUtils {
    public static ObjectAnimator createLoopAnimator(Object target, int duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", values);
        animator.setDuration(duration);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }
}
