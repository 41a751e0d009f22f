/*
 * Adapts LoadListener so a subclass supplies one trackEvent hook instead of overriding every
 * callback. The three load-phase callbacks have empty bodies, and the six display and interaction
 * callbacks each pass the same ad on to trackEvent.
 */
package app.scan;

/**
 * Load callbacks do nothing by default. Each event callback forwards its own name to trackEvent,
 * e.g. onBind reports "onBind".
 */
public abstract class AbstractAdListener<T> implements LoadListener<T> {
    /**
     * A subclass overrides these only when it needs to react to load results, because nothing here
     * reports them.
     */
    @Override
    public void onLoaded(T ad) { };

    @Override
    public void onRequestSent(T ad) { };

    @Override
    public void onLoadFailed(T ad, int errorCode, String errorMessage, Object adError) { };

    @Override
    public void onBind(T ad) {
        trackEvent(ad, "onBind");
    }

    @Override
    public void onShown(T ad) {
        trackEvent(ad, "onShown");
    }

    @Override
    public void onImpression(T ad) {
        trackEvent(ad, "onImpression");
    }

    @Override
    public void onDismissed(T ad) {
        trackEvent(ad, "onDismissed");
    }

    @Override
    public void onClicked(T ad) {
        trackEvent(ad, "onClicked");
    }

    @Override
    public void onLeave(T ad) {
        trackEvent(ad, "onLeave");
    }

    /**
     * Receives the ad given to the callback and a fixed event-name string; the subclass decides
     * how to record or send it.
     */
    protected abstract void trackEvent(T ad, String eventName);
}
