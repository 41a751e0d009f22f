/*
 * A lazily created singleton that reads the application mode from preferences once, defaulting to
 * 2, and then serves that value without reading it again.
 */
package app.scan;

public class AppModeManager {

    private static AppModeManager instance = null;

    private int mode = 2;

    private AppModeManager() {
        mode = PrefsUtil.getInt(AppContextHolder.getContext(), "application_mode_pref", 2);
    }

    public synchronized static AppModeManager getInstance() {
        if (instance == null) {
            instance = new AppModeManager();
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }
}
