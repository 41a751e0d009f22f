package app.scan;

import java.util.Observable;

/**
 * Tells whoever observes it (java.util.Observer) that the app config has changed.
 */
public class ConfigObserver extends Observable {

    public void onConfigChanged() {
        // Without setChanged(), notifyObservers() does nothing.
        setChanged();
        notifyObservers();
    }
}
