/*
 * No-op LoadListener in which every callback ignores its arguments, so a subclass overrides only
 * the events it needs, or an instance fills a slot where no reaction is wanted.
 */
package app.scan;

public class EmptyLoadListener<T> implements LoadListener<T> {

    @Override
    public void onLoaded(T d) {

    }

    @Override
    public void onLoadFailed(T d, int status, String msg, Object dataRef) {

    }

    @Override
    public void onRequestSent(T d) {

    }

    @Override
    public void onBind(T d) {

    }

    @Override
    public void onShown(T d) {

    }

    @Override
    public void onImpression(T d) {

    }

    @Override
    public void onDismissed(T d) {

    }

    @Override
    public void onClicked(T d) {

    }

    @Override
    public void onLeave(T d) {

    }
}
