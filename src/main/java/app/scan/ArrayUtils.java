package app.scan;

import java.util.Collection;

/**
 * Null-safe array and collection helpers of the ad code.
 */
public class ArrayUtils {

    /**
     * A null collection counts as empty.
     */
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /**
     * Index of value in array (by equals), or -1; -1 also for a null array.
     */
    public static int indexOf(Object[] array, Object value) {
        // Returns the first match. A null value matches the first null element, so {"a", null,
        // null} with null gives 1.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value == null ? array[i] == null : value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
