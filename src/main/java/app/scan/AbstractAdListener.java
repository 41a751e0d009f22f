package app.scan;

/**
 * Load callbacks do nothing by default. Each event callback forwards a name to trackEvent, and
 * these names do not match the method names, e.g. onClick reports "onBind".
 */
public abstract class AbstractAdListener<T> implements LoadListener<T> {
    @Override
    public void onLoadStart(T ad) { };

    @Override
    public void onLoadFinish(T ad) { };

    @Override
    public void onLoadFailed(T ad, int errorCode, String errorMessage, Object adError) { };

    @Override
    public void onClick(T ad) {
        trackEvent(ad, "onBind");
    }

    @Override
    public void onShow(T ad) {
        trackEvent(ad, "onShown");
    }

    @Override
    public void onClose(T ad) {
        trackEvent(ad, "onImpression");
    }

    @Override
    public void onExpose(T ad) {
        trackEvent(ad, "onDismissed");
    }

    @Override
    public void onImpression(T ad) {
        trackEvent(ad, "onClicked");
    }

    @Override
    public void onReward(T ad) {
        trackEvent(ad, "onLeave");
    }

    protected abstract void trackEvent(T ad, String eventName);
}
