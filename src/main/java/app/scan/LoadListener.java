package app.scan;

/**
 * Lifecycle callbacks of one load, from the request being sent and the ad being loaded or failing
 * through display and user interaction events.
 */
public interface LoadListener<T> {

    void onLoaded(T data);
    void onLoadFailed(T data, int code, String msg, Object dataRef);
    void onRequestSent(T data);

    void onBind(T data);
    void onShown(T data);
    void onImpression(T data);
    void onDismissed(T data);
    void onClicked(T data);
    void onLeave(T data);

}
