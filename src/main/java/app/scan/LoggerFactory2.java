/*
 * Returns a Logger3 for the given string.
 */
package app.scan;

public interface LoggerFactory2 {
    Logger3 getLogger(String str);
}
