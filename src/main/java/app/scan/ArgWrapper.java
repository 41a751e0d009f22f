package app.scan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Turns event arguments into strings and colours a part of a push text.
 */
public class ArgWrapper {

    public static String wrap(int value) {
        return String.valueOf(value);
    }

    public static String stringOf(int value) {
        return String.valueOf(value);
    }

    /** The text with [begin, end) in the given colour. */
    public static SpannableStringBuilder colorSpan(Context context, String text, int begin, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // begin and end must satisfy 0 <= begin <= end <= text.length(), or setSpan throws.
        // EXCLUSIVE_EXCLUSIVE means text inserted at either edge later stays uncoloured.
        builder.setSpan(new ForegroundColorSpan(color), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Same as colorSpan.
     */
    public static SpannableStringBuilder colorSpanRange(Context context, String text, int begin, int end, int color) {
        return colorSpan(context, text, begin, end, color);
    }
}
