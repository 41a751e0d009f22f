package app.scan;

import org.slf4j.helpers.BasicMarkerFactory;

/**
 * The marker factory used when no binder can be loaded: slf4j's basic in-memory markers.
 */
public class FallbackMarkerFactory extends BasicMarkerFactory implements MarkerFactory {
}
