/*
 * Process-wide holder of app lock state. init creates it once, and getInstance returns null until
 * init has run. Every lock query or change goes to one LockStatusCache. The cache's initialize
 * call runs in the background on the "db_init" pool, so calls made right after init can reach the
 * cache before that work finishes.
 */
package app.scan;

import android.content.Context;

import com.lorbevik.applock.entity.AppInfo;

public class AppDataManager {
    private static AppDataManager instance = null;
    private Context context;
    LockStatusCache store;

    public static void init(Context context) {
        if (instance == null && instance == null) {
            instance = new AppDataManager(context);
        }
    }

    public static AppDataManager getInstance() {
        return instance;
    }

    private AppDataManager(Context context) {
        this.context = context.getApplicationContext();
        this.store = new LockStatusCache(this.context);
        ExecutorPools.getNamedPool("db_init").execute(new Runnable() {
            public void run() {
                AppDataManager.this.store.initialize();
            }
        });
    }

    public void addApp(AppInfo app) {
        this.store.lockApp(app);
    }

    public boolean isAppLocked(String pkgName) {
        return this.store.isLocked(pkgName);
    }

    public void removeApp(AppInfo app) {
        this.store.unlockApp(app);
    }

    public void reload() {
        this.store.unlockAll();
    }
}
