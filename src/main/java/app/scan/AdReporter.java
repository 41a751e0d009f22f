/*
 * Declares an empty interface, whose object AdUtil.putReporter stores under "reporter".
 */
package app.scan;

public interface AdReporter {
}
