/*
 * Blends each RGB channel linearly between a start and an end color at a fraction; the chainable
 * setters configure the tween before evaluate is called.
 */
package app.scan;

import android.graphics.Color;

public class ColorTween {

    private int startColor;
    private int endColor;
    private float fraction;

    public ColorTween setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    public ColorTween setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public ColorTween setFraction(float fraction) {
        this.fraction = fraction;
        return this;
    }

    /**
     * evaluate the color
     */
    public int evaluate() {
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);

        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        // Each channel is start + (int)((end - start) * fraction), truncated toward zero: red 200
        // to 100 at 0.25 gives 200 + (int)(-25.0) = 175. Alpha is dropped, so the result is
        // opaque.
        return Color.rgb(startR + (int)((endR - startR) * fraction),
                         startG + (int)((endG - startG) * fraction),
                         startB + (int)((endB - startB) * fraction));
    }
}
