package app.scan;

import android.view.animation.Interpolator;

/**
 * Easing of the guide's "drop": a fast fall that swings once past the end and settles.
 */
public class DropListInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        // Input 0 gives 0. At 1/3 the cosine is 0 and the value is 1. At 0.8 it is about 1.03.
        // Input 1 gives 1.
        return 1f - (float) (rest * rest * Math.cos(input * Math.PI * 1.5));
    }
}
