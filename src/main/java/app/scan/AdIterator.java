/*
 * Yields successive ad candidates, each paired with its configuration map.
 */
package app.scan;

import android.util.Pair;

import java.util.Map;

public interface AdIterator<T>  {
    public Pair<T, Map<String, Object>> nextCandidate();
}
