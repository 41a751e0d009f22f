/*
 * Stores per-package history rows in the app_history table and keeps an in-memory map of entities
 * keyed by package name and status. getHistoryBean checks the map first and queries the table only
 * on a miss. addItem and updateItem write to the table and then put the item into the map, and
 * addOrUpdateItem uses getHistoryBean to choose between them. All public methods are synchronized
 * on the instance, and that lock also guards the map. Read and write errors are printed and
 * swallowed, so callers get null, an empty list or nothing written.
 */
package com.mob.expedite.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.entity.info.AppHistoryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppHistoryDatabase extends BaseDao {

    /**
     * Schema run by the open helper's onCreate. Because id is INTEGER PRIMARY KEY, SQLite fills it
     * on insert when no id is given, as in addItem.
     */
    public static String CREATE_TABLE = "CREATE TABLE " + AppHistoryDatabase.TABLE_NAME
            + "(id INTEGER PRIMARY KEY,"
            + "pkg TEXT,"
            + "app_name TEXT,"
            + "status INTEGER,"
            + "app_ver_name TEXT,"
            + "size INTEGER,"
            + "app_ver_code INTEGER,"
            + "update_time INTEGER)";

    /**
     * Keyed by getKey(package, status). Only addItem and updateItem put entries here, and nothing
     * in this class removes them.
     */
    Map<String, AppHistoryEntity> mCaches = new HashMap<String, AppHistoryEntity>();

    public AppHistoryDatabase(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    public static final String KEY_TIME_UPDATE = "update_time";
    public static final String TABLE_NAME = "app_history";
    public static final String KEY_VER_CODE = "app_ver_code";
    public static final String KEY_VER_NAME = "app_ver_name";
    public static final String KEY_STATUS = "status";
    public static final String KEY_SIZE = "size";
    public static final String KEY_ID = "id";
    public static final String KEY_PKG = "pkg";
    public static final String KEY_NAME = "app_name";

    @Override
    protected AppHistoryEntity mappingCursor(Cursor cursor) {
        AppHistoryEntity appHistory = new AppHistoryEntity();
        appHistory.setId(cursor.getLong(cursor.getColumnIndex(KEY_ID)));
        appHistory.setPackageName(cursor.getString(cursor.getColumnIndex(KEY_PKG)));
        appHistory.setAppName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
        appHistory.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        appHistory.setUpdateTime(cursor.getLong(cursor.getColumnIndex(KEY_TIME_UPDATE)));
        appHistory.setAppSize(cursor.getString(cursor.getColumnIndex(KEY_SIZE)));
        appHistory.setAppVersionCode(cursor.getInt(cursor.getColumnIndex(KEY_VER_CODE)));
        appHistory.setAppVersionName(cursor.getString(cursor.getColumnIndex(KEY_VER_NAME)));
        return appHistory;
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    /**
     * Returns the cached entity for this package and status if there is one. Otherwise it returns
     * the newest matching row by update_time, or null when none exists or the query fails. A row
     * found in the table here is not added to the cache.
     */
    public synchronized AppHistoryEntity getHistoryBean(String packageName, int status) {
        // For package "a.b" and status 2 the key is "a.b_2".
        String key = getKey(packageName, status);
        AppHistoryEntity historyBean = mCaches.get(key);
        if (historyBean == null) {
            try {
                final SQLiteDatabase db = openReadableDB();
                // Status and package are bound as arguments. Ordering by update_time descending
                // with limit 1 keeps only the most recent of any duplicate rows for the pair.
                Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_STATUS + " = ? AND " + KEY_PKG + " = ?"
                        + " order by " + KEY_TIME_UPDATE + " desc limit " + 1, new String[]{status + "", packageName});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        historyBean = mappingCursor(cursor);
                        if (historyBean != null) {
                            break;
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                free(null);
            }
        }
        return historyBean;
    }

    /**
     * Returns every row whose status differs from doneStatus, newest first. The list is empty when
     * no row matches or the query fails.
     */
    public synchronized List<AppHistoryEntity> getHistoryData() {

        List<AppHistoryEntity> historyDownings = new ArrayList<AppHistoryEntity>();
        try {
            final SQLiteDatabase db = openReadableDB();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_STATUS + " != " + AvlConstants.StatusCodes.doneStatus + " order by " + KEY_TIME_UPDATE + " desc ", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    historyDownings.add(mappingCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return historyDownings;
    }

    /**
     * Null items are ignored. If an entry for the same package and status exists, in the cache or
     * the table, updateItem runs; otherwise addItem inserts a new row. Both calls re-enter this
     * object's lock, which Java monitors allow.
     */
    public synchronized void addOrUpdateItem(AppHistoryEntity item) {
        if (item == null) return;
        AppHistoryEntity queryItem = getHistoryBean(item.getPackageName(), item.getStatus());
        if (queryItem == null) {
            addItem(item);
            return;
        }
        updateItem(item);
    }

    /**
     * Writes only update time, version code, version name and size to rows matching package and
     * status, so the stored app name is left as it was. The cache entry is replaced after the
     * write attempt whether or not a row matched.
     */
    public synchronized void updateItem(AppHistoryEntity item) {
        ContentValues values = new ContentValues();
        values.put(KEY_TIME_UPDATE, item.getUpdateTime());
        values.put(KEY_VER_CODE, item.getAppVersionCode());
        values.put(KEY_VER_NAME, item.getAppVersionName());
        values.put(KEY_SIZE, item.getAppSize());
        SQLiteDatabase db = null;
        try {
            db = openWriteableDB();
            db.beginTransaction();
            db.update(TABLE_NAME, values, KEY_PKG + " = ? " + "AND " + KEY_STATUS + " = ? ", new String[]{item.getPackageName(), item.getStatus() + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        mCaches.put(getKey(item.getPackageName(), item.getStatus()), item);
    }

    /**
     * Inserts a new row without an id, so SQLite assigns one. Nothing here prevents a second row
     * with the same package and status; getHistoryBean then picks the one with the latest
     * update_time.
     */
    public synchronized void addItem(AppHistoryEntity item) {
        ContentValues values = new ContentValues();
        values.put(KEY_PKG, item.getPackageName());
        values.put(KEY_STATUS, item.getStatus());
        values.put(KEY_SIZE, item.getAppSize());
        values.put(KEY_TIME_UPDATE, item.getUpdateTime());
        values.put(KEY_NAME, item.getAppName());
        values.put(KEY_VER_NAME, item.getAppVersionName());
        values.put(KEY_VER_CODE, item.getAppVersionCode());
        try {
            SQLiteDatabase db = openWriteableDB();
            db.beginTransaction();
            db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCaches.put(getKey(item.getPackageName(), item.getStatus()), item);
    }

    /**
     * Joins package and status with an underscore. A null package becomes the text "null", as Java
     * string concatenation does.
     */
    private static String getKey(String packageName, int status) {
        return packageName + "_" + status;
    }

    /**
     * Returns the first row with this package and version code, whatever its status. It returns
     * null for an empty package, no match or a failed query. Unlike getHistoryBean, it never reads
     * or fills the cache.
     */
    public synchronized AppHistoryEntity queryAppByPkgAndVersion(String pkg, int versionCode) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            // The version code is an int concatenated into the SQL, while the package is bound as
            // an argument.
            final Cursor cursor = openReadableDB().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_PKG + " = ? " + "AND " + KEY_VER_CODE + " = " + versionCode, new String[]{pkg});
            if (cursor != null) {
                AppHistoryEntity entity = null;
                if (cursor.moveToNext()) {
                    entity = mappingCursor(cursor);
                }
                cursor.close();
                return entity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return null;
    }


}
