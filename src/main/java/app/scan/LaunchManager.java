package app.scan;

import android.content.Context;

/**
 * Counts the app's starts: init is called once per start of the main process and keeps the number
 * of starts and the time of the first and latest start.
 */
public class LaunchManager {
    private static LaunchManager instance;
    private int launchCount;

    public static synchronized LaunchManager getInstance() {
        if (instance == null) {
            instance = new LaunchManager();
        }
        return instance;
    }

    public void init(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("launch", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // The first start stores 1.
        launchCount = sp.getInt("launch_count", 0) + 1;
        android.content.SharedPreferences.Editor editor = sp.edit().putInt("launch_count", launchCount).putLong("last_launch_time", now);
        // Written only once, so it keeps the time of the very first start.
        if (!sp.contains("first_launch_time")) {
            editor.putLong("first_launch_time", now);
        }
        // apply writes in the background, while the new values can be read from sp at once.
        editor.apply();
    }
}
