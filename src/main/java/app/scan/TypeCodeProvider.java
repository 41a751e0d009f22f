/*
 * Exposes an integer code that ThriftHelper.matchesCode compares against.
 */
package app.scan;

public interface TypeCodeProvider {
    int getCode();
}
