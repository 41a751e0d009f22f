package app.scan;

/**
 * String helpers of the ad widgets.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The text of a value, or null for null.
     */
    public static String toStr(Object o) {
        // Null stays null rather than becoming the text "null".
        return o == null ? null : o.toString();
    }
}
