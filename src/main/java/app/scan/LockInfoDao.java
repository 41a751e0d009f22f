/*
 * Reads and writes per-package lock records in the t_lock_info table through the helper given to
 * BaseDao. Each row holds a package name, app name, status, type, version code, and creation and
 * update times. readEntity turns the row under a cursor into an AppDbEntity, and the query methods
 * close their cursors in finally. The public methods are synchronized on the DAO, and writes run
 * inside a transaction. Exceptions are printed and swallowed, so a failed query returns whatever
 * was read before the error.
 */
package app.scan;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AppDbEntity;

import java.util.HashMap;
import java.util.Map;

public class LockInfoDao extends BaseDao {

    /**
     * id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert. pkg has no unique constraint,
     * so one package can have more than one row.
     */
    public static String CREATE_TABLE_SQL = "CREATE TABLE t_lock_info("
            + "id INTEGER PRIMARY KEY,"
            + "pkg TEXT,"
            + "app_name TEXT,"
            + "ext TEXT," + "status INTEGER,"
            + "type INTEGER,"
            + "app_ver_code INTEGER,"
            + "create_time INTEGER,"
            + "update_time INTEGER"
            +")";

    public LockInfoDao(SQLiteOpenHelper helper) {
        super(helper);
    }



    /**
     * The cursor must already sit on a row. Columns are found by name, so the column order of
     * SELECT * does not matter.
     */
    protected AppDbEntity readEntity(Cursor c) {
        AppDbEntity applockDbEntity = new AppDbEntity();
        applockDbEntity.setId(c.getLong(c
                .getColumnIndex("id")));
        applockDbEntity.setPkg(c.getString(c
                .getColumnIndex("pkg")));
        applockDbEntity.setAppName(c.getString(c
                .getColumnIndex("app_name")));
        applockDbEntity.setExt(c.getString(c
                .getColumnIndex("ext")));
        applockDbEntity.setStatus(c.getInt(c
                .getColumnIndex("status")));
        applockDbEntity.setType(c.getInt(c
                .getColumnIndex("type")));
        applockDbEntity.setCreateTime(c.getLong(c
                .getColumnIndex("create_time")));
        applockDbEntity.setUpTime(c.getLong(c
                .getColumnIndex("update_time")));
        applockDbEntity.setVersionCode(c.getInt(c
                .getColumnIndex("app_ver_code")));
        return applockDbEntity;
    }
    public static class LockStatus {
        public static int statusZero = 0;
        public static int statusOne = 1;
        public static int statusTwo = 2;
    }
    /**
     * query by pkg name
     */
    public synchronized AppDbEntity queryByPkg(String pkg) {
        AppDbEntity app = null;
        Cursor c = null;
        // A null or empty package skips the query and returns null.
        if (!TextUtils.isEmpty(pkg)) {
            try {
                String sql = "SELECT * FROM t_lock_info WHERE pkg = ?";
                c = getReadableDb().rawQuery(sql,
                        new String[]{pkg});
                if (c == null) {
                    return app;
                }
                // Only the first matching row is read. The early return still passes through
                // finally, which closes the cursor.
                if (c.moveToNext()) {
                    app = readEntity(c);
                    return app;
                }

                // Closing and nulling here turns the closeCursor call in finally into a no-op.
                c.close();
                c = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(c);
            }
        }
        return app;
    }

    public synchronized void insert(AppDbEntity app) {
        ContentValues values = new ContentValues();
        values.put("pkg", app.getPkg());
        values.put("status", app.getStatus());
        values.put("ext", app.getExt());
        values.put("app_name", app.getAppName());
        values.put("create_time", app.getCreateTime());
        // update_time is always set to the current time, while create_time comes from the entity.
        values.put("update_time", System.currentTimeMillis());
        values.put("type", app.getType());
        values.put("app_ver_code", app.getVersionCode());

        try {
            SQLiteDatabase database = getWritableDb();
            database.beginTransaction();
            database.insert("t_lock_info", null, values);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets status to Constant.LIFECYCLE.STATE_OFF on every row whose status is 1, leaving the
     * other rows as they are.
     */
    public synchronized void setAllStatus() {
        ContentValues values = new ContentValues();
        values.put("status", Constant.LIFECYCLE.STATE_OFF);
        SQLiteDatabase database = null;
        try {
            database = getWritableDb();
            database.beginTransaction();
            database.update("t_lock_info", values, "status = 1", null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    public synchronized void updateEntity(AppDbEntity app) {
        ContentValues values = new ContentValues();
        values.put("status", app.getStatus());
        values.put("ext", app.getExt());
        values.put("app_name", app.getAppName());
        values.put("create_time", app.getCreateTime());
        values.put("update_time", System.currentTimeMillis());
        values.put("type", app.getType());
        values.put("app_ver_code", app.getVersionCode());

        SQLiteDatabase database = null;
        try {
            database = getWritableDb();
            database.beginTransaction();
            // Rows are matched on both pkg and app_name, so a row changes only when its stored
            // app_name equals the entity's. When no row matches, nothing is written.
            database.update("t_lock_info", values, "pkg = ? AND app_name = ?", new String[]{app.getPkg(), app.getAppName()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }



    /**
     * Returns the rows whose status equals LockManager.LockState.STATE_ON, keyed by package. If
     * two rows share a package, the one read later replaces the earlier one.
     */
    public synchronized Map<String, AppDbEntity> queryAllLocked() {
        Map<String, AppDbEntity> lockInfoMap = new HashMap<String, AppDbEntity>();
        Cursor c = null;
        try {
            c = getReadableDb().rawQuery("SELECT * FROM t_lock_info WHERE status = "
                    + LockManager.LockState.STATE_ON, null);

            if (c != null) {
                while (c.moveToNext()) {
                    AppDbEntity applockDbEntity = readEntity(c);

                    lockInfoMap.put(
                            applockDbEntity.getPkg(), applockDbEntity);
                }
                c.close();
                c = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return lockInfoMap;
    }
}
