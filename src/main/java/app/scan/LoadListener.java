package app.scan;

/**
 * Lifecycle callbacks of one load, from start and finish or failure through user interaction
 * events.
 */
public interface LoadListener<T> {

    void onLoadStart(T data);
    void onLoadFailed(T data, int code, String msg, Object dataRef);
    void onLoadFinish(T data);

    void onClick(T data);
    void onShow(T data);
    void onClose(T data);
    void onExpose(T data);
    void onImpression(T data);
    void onReward(T data);

}
