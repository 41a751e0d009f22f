/*
 * Provides five shared Level instances, ZERO to FOUR, whose getCode returns the int 0 to 4 each
 * was built with. The private constructor allows no other instances.
 */
package app.scan;

public class Level implements TypeCodeProvider {

    public static final Level ZERO = new Level(0);

    public static final Level ONE = new Level(1);

    public static final Level TWO = new Level(2);

    public static final Level THREE = new Level(3);

    public static final Level FOUR = new Level(4);

    private final int value;

    private Level(int value) {
        this.value = value;
    }

    @Override
    public int getCode() {
        return value;
    }
}
