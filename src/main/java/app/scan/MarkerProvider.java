/*
 * Hands out SLF4J Markers through one factory chosen when the class loads. If the binder class
 * cannot be loaded, FallbackMarkerFactory is used instead. Any other exception is reported and
 * leaves markerFactory null, so getMarker would then throw NullPointerException.
 */
package app.scan;

import org.slf4j.Marker;

public class MarkerProvider {
    static MarkerFactory markerFactory;

    public MarkerProvider() {
    }

    public static Marker getMarker(String name) {
        return markerFactory.getMarker(name);
    }

    static {
        try {
            markerFactory = bindMarkerFactory();
        } catch (NoClassDefFoundError e) {
            markerFactory = new FallbackMarkerFactory();
        } catch (Exception e) {
            ErrorReporter.report("Unexpected failure while binding MarkerFactory", e);
        }

    }

    private static MarkerFactory bindMarkerFactory() throws NoClassDefFoundError {
        MarkerFactory factory;
        try {
            factory = MarkerBinder.getInstance().getMarkerFactory();
        } catch(NoSuchMethodError e) {
            // Older binders expose only the static instance
            factory = MarkerBinder.INSTANCE.getMarkerFactory();
        }
        return factory;
    }
}
