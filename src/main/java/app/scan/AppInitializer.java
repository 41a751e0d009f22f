package app.scan;

import android.content.Context;

/**
 * First step of the fan menu's start-up (FanMenuService.initAsync): keeps the application context
 * for the parts that start after it.
 */
public class AppInitializer {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppInitializer instance = new AppInitializer();

    private Context context;

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stores only the application context, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }
}
