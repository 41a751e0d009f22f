/*
 * One-method hook that turns one string into another and may throw.
 */
package app.scan;

public interface StringTransform {
    public String transform(String src) throws Exception;
}
