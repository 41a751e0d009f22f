/*
 * Fans each LoadListener callback out, in insertion order, to a list of listeners and skips null
 * entries, so several observers can follow one load through a single listener reference.
 */
package app.scan;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompositeLoadListener<T> implements LoadListener<T> {

    /**
     * Copy-on-write, so addListener may run while a callback loop is iterating; the loop works on
     * a snapshot, and a listener added during dispatch gets only later events.
     */
    final List<LoadListener<T>> listeners = new CopyOnWriteArrayList<LoadListener<T>>();

    /**
     * Varargs entries, nulls included, are kept in argument order; the null checks in each
     * callback skip them.
     */
    public CompositeLoadListener(LoadListener<T>... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
    }

    /**
     * Duplicates are not filtered, so a listener added twice receives every event twice.
     */
    public void addListener(LoadListener<T> listener) {
        listeners.add(listener);
    }

    @Override
    public void onRequestSent(T t) {
        // An exception from one listener propagates out of the loop, and the listeners after it
        // miss that event.
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onRequestSent(t);
            }
        }
    }

    @Override
    public void onLoaded(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onLoaded(t);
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
    public void onClicked(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onClicked(t);
            }
        }
    }

    @Override
    public void onLeave(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onLeave(t);
            }
        }
    }

    @Override
    public void onBind(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onBind(t);
            }
        }
    }

    @Override
    public void onShown(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onShown(t);
            }
        }
    }

    @Override
    public void onImpression(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onImpression(t);
            }
        }     }

    @Override
    public void onDismissed(T t) {
        for (LoadListener<T> l: listeners) {
            if (l != null){
                l.onDismissed(t);
            }
        }
    }
}
