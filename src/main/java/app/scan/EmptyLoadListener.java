package app.scan;

/**
 * Every callback is a no-op; subclass it to override only the events you need.
 */
public class EmptyLoadListener<T> implements LoadListener<T> {

    @Override
    public void onLoadStart(T d) {

    }

    @Override
    public void onLoadFailed(T d, int status, String msg, Object dataRef) {

    }

    @Override
    public void onLoadFinish(T d) {

    }

    @Override
    public void onClick(T d) {

    }

    @Override
    public void onShow(T d) {

    }

    @Override
    public void onClose(T d) {

    }

    @Override
    public void onExpose(T d) {

    }

    @Override
    public void onImpression(T d) {

    }

    @Override
    public void onReward(T d) {

    }
}
