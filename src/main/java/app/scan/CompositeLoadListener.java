package app.scan;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans each callback out to all listeners in insertion order and skips null entries.
 */
public class CompositeLoadListener<T> implements LoadListener<T> {

    /**
     * Copy-on-write lets listeners be added during a dispatch without breaking the loop; a new one
     * is first called on the next event.
     */
    final List<LoadListener<T>> listeners = new CopyOnWriteArrayList<LoadListener<T>>();

    /**
     * A null varargs array throws here; null elements are accepted and skipped later.
     */
    public CompositeLoadListener(LoadListener<T>... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
    }

    public void addListener(LoadListener<T> listener) {
        listeners.add(listener);
    }

    @Override
    public void onLoadFinish(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onLoadFinish(t);
            }
        }
    }

    @Override
    public void onLoadStart(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onLoadStart(t);
            }
        }
    }

    @Override
    public void onLoadFailed(T t, int i, String s, Object dataRef) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onLoadFailed(t, i, s, dataRef);
            }
        }
    }

    @Override
    public void onImpression(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onImpression(t);
            }
        }
    }

    @Override
    public void onReward(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onReward(t);
            }
        }
    }

    @Override
    public void onClick(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onClick(t);
            }
        }
    }

    @Override
    public void onShow(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onShow(t);
            }
        }
    }

    @Override
    public void onClose(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onClose(t);
            }
        }     }

    @Override
    public void onExpose(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onExpose(t);
            }
        }
    }
}
