package app.scan;

/**
 * Holds a value together with the source it came from.
 */
public abstract class ValueHolder {

    protected final ValueSource source;
    /**
     * Set once in the constructor; subclasses read it through getValue().
     */
    private final Object value;

    protected ValueHolder(ValueSource source, Object value) {
        this.source = source;
        this.value = value;
    }

    protected Object getValue() {
        return value;
    }
}
