/*
 * Returns an SLF4J Marker for the given string.
 */
package app.scan;

import org.slf4j.Marker;

public interface MarkerFactory {
    Marker getMarker(String str);
}
