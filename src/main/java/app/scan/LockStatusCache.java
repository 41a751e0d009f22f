/*
 * Keeps an in-memory map from package name to AppDbEntity in front of LockInfoDao, so most lock
 * checks don't reach the table. loadAll fills the map with the locked rows, but only while it is
 * empty. isLocked adds any other row lazily on a miss. lockApp and unlockApp change the cached
 * entity and write the new status, inserting a row when the package is not cached.
 */
package app.scan;

import android.content.Context;

import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AppDbEntity;
import com.lorbevik.applock.entity.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used as an easier query for app
 * status in {@link LockDbHelper} database
 */
public class LockStatusCache {
    /**
     * Database helper
     */
    LockInfoDao lockDao;

    Context context;
    public LockStatusCache(Context context) {
        this.context = context;
        lockDao = new LockInfoDao(LockDbHelper.getInstance(this.context));
    }

    public void initialize() {
        loadAll();
    }

    /**
     * Cache
     */
    private Map<String, AppDbEntity> cache = new HashMap<String,
            AppDbEntity>();


    /**
     * Get whether pkg is locked
     */
    public boolean isLocked(String pkg) {
        // On a miss the row is read from the table and cached whatever its status. A package with
        // no row counts as unlocked.
        AppDbEntity entity = cache.get(pkg);
        if (entity == null) {
            entity = lockDao.queryByPkg(pkg);
            if (entity != null) {
                cache.put(pkg, entity);
            }
        }

        return entity != null ?
                (entity.getStatus() == Constant.LIFECYCLE.STATE_ON)
                : false;
    }


    /**
     * Turns every app off in the table and in the cached entities alike, so a later lockApp sees the
     * change and writes it.
     */
    public void unlockAll() {
        lockDao.setAllStatus();
        for (AppDbEntity entity : cache.values()) {
            entity.setStatus(Constant.LIFECYCLE.STATE_OFF);
        }
    }

    private void saveEntity(AppDbEntity entity) {
        if (entity != null) {
            lockDao.insert(entity);
            cache.put(entity.getPkg(), entity);
        }
    }

    public void lockApp(AppInfo info) {
        AppDbEntity entity = cache.get(info.getPkgName());
        // A package missing from the cache gets a new row inserted, without the table being
        // queried first.
        if (entity == null) {
            entity = AppDbEntity.appInfo2AppEntity(info);
            entity.setStatus(Constant.LIFECYCLE.STATE_ON);
            saveEntity(entity);
        }else {
            // The table is written only when the status actually changes.
            if (entity.getStatus() != Constant.LIFECYCLE.STATE_ON) {
                entity.setStatus(Constant.LIFECYCLE.STATE_ON);
                lockDao.updateEntity(entity);
            }
        }
    }

    public void unlockApp(AppInfo info) {
        AppDbEntity entity = cache.get(info.getPkgName());
        if (entity == null) {
            entity = AppDbEntity.appInfo2AppEntity(info);
            entity.setStatus(Constant.LIFECYCLE.STATE_OFF);
            saveEntity(entity);
        }else {
            if (entity.getStatus() != Constant.LIFECYCLE.STATE_OFF) {
                entity.setStatus(Constant.LIFECYCLE.STATE_OFF);
                lockDao.updateEntity(entity);
            }
        }
    }

    public synchronized void loadAll() {
        // A non-empty map is kept as it is. An empty one is replaced by the map of locked rows.
        if (cache == null || cache.size() <= 0) {
            cache = lockDao.queryAllLocked();
        }
    }
}
