package app.scan;

/**
 * Start-up and tear-down step of the fan menu (FanMenuService runs init after AppInitializer and
 * release on destroy). Nothing in the tree names a module for it to load, so both are empty steps.
 */
public class ModuleLoader {

    /**
     * Holds no state, so repeated or unmatched calls change nothing.
     */
    public static void init() {
    }

    public static void release() {
    }
}
