package app.scan;

/**
 * Where a {@link ValueHolder}'s value came from.
 */
public interface ValueSource {
}
