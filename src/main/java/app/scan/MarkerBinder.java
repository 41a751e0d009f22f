package app.scan;

import org.slf4j.Marker;

/**
 * Binds {@link MarkerProvider} to the markers of the slf4j binding on the class path.
 */
public class MarkerBinder {

    public static final MarkerBinder INSTANCE = new MarkerBinder();

    private final MarkerFactory markerFactory = new MarkerFactory() {
        @Override
        public Marker getMarker(String name) {
            // Delegates to slf4j's static MarkerFactory, which hands back the same marker for the
            // same name.
            return org.slf4j.MarkerFactory.getMarker(name);
        }
    };

    public static MarkerBinder getInstance() {
        return INSTANCE;
    }

    public MarkerFactory getMarkerFactory() {
        return markerFactory;
    }
}
