/*
 * Stores app records in the app_info table, with fields such as status, hash, security level,
 * score and file path, and maps rows to AppDbEntity objects. Updates locate rows by package name,
 * version code and file type. getAppInfoKey joins those three into the string key used by the
 * queries that return maps. Queries return the first or newest match, a list or a keyed map,
 * filtered by status constants from AvlConstants. Public instance methods are synchronized on the
 * object, and most catch and print exceptions, returning null, zero or an empty collection, or
 * writing nothing.
 */
package com.mob.expedite.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.entity.info.AppDbEntity;
import com.mob.expedite.entity.info.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoDatabase extends BaseDao {

    public AppInfoDatabase(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    /**
     * Column names. Each must match the CREATE_TABLE text below, because mappingCursor and every
     * query look columns up by these strings.
     */
    public static final String KEY_STATUS = "status";
    public static final String TABLE_NAME = "app_info";
    public static final String KEY_ID = "id";
    public static final String KEY_PKG = "pkg";
    public static final String KEY_MD5 = "md5";
    public static final String KEY_NAME = "app_name";
    public static final String KEY_EXT = "ext";
    public static final String KEY_SIZE = "size";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TIME_UPDATE = "update_time";
    public static final String KEY_TIME_CREATE = "create_time";
    public static final String KEY_SECURITY_LEVEL = "security_level";
    public static final String KEY_VER_NAME = "app_ver_name";
    public static final String KEY_VER_CODE = "app_ver_code";
    public static final String KEY_SCORE = "score";
    public static final String KEY_CHECK_STATUS = "check_status";
    public static final String KEY_APP_FILE_TYPE = "file_type";
    public static final String KEY_FILE_PATH = "filePath";

    /**
     * Schema run by the open helper's onCreate. No unique constraint covers package, version code
     * and file type, so repeated inserts can store several rows for the same triple.
     */
    public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "(id INTEGER PRIMARY KEY,"
            + "pkg TEXT,"
            + "md5 TEXT,"
            + "app_name TEXT,"
            + "ext TEXT,"
            + "size INTEGER,"
            + "status INTEGER,"
            + "type INTEGER,"
            + "security_level INTEGER,"
            + "app_ver_name TEXT,"
            + "filePath TEXT,"
            + "file_type INTEGER,"
            + "app_ver_code INTEGER,"
            + "score INTEGER,"
            + "check_status INTEGER,"
            + "create_time INTEGER,"
            + "update_time INTEGER)";

    @Override
    protected AppDbEntity mappingCursor(Cursor cursor) {
        AppDbEntity appModel = new AppDbEntity();
        appModel.setId(cursor.getLong(cursor.getColumnIndex(KEY_ID)));
        appModel.setPackageName(cursor.getString(cursor.getColumnIndex(KEY_PKG)));
        appModel.setAppMd5(cursor.getString(cursor.getColumnIndex(KEY_MD5)));
        appModel.setAppName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
        appModel.setExt(cursor.getString(cursor.getColumnIndex(KEY_EXT)));
        appModel.setAppSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)) + "");
        appModel.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        appModel.setType(cursor.getInt(cursor.getColumnIndex(KEY_TYPE)));
        appModel.setSecurityLevel(cursor.getInt(cursor.getColumnIndex(KEY_SECURITY_LEVEL)));
        appModel.setCreateTime(cursor.getLong(cursor.getColumnIndex(KEY_TIME_CREATE)));
        appModel.setUpdateTime(cursor.getLong(cursor.getColumnIndex(KEY_TIME_UPDATE)));
        appModel.setAppVersionCode(cursor.getInt(cursor.getColumnIndex(KEY_VER_CODE)));
        appModel.setAppVersionName(cursor.getString(cursor.getColumnIndex(KEY_VER_NAME)));
        appModel.setScore(cursor.getInt(cursor.getColumnIndex(KEY_SCORE)));
        appModel.setCheckStatus(cursor.getInt(cursor.getColumnIndex(KEY_CHECK_STATUS)));
        appModel.setFileType(cursor.getInt(cursor.getColumnIndex(KEY_APP_FILE_TYPE)));
        appModel.setFilePath(cursor.getString(cursor.getColumnIndex(KEY_FILE_PATH)));
        return appModel;
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    /**
     * Sets package, status, check status and type, and stamps the current time, on rows matching
     * package, version code and file type, without a transaction. A failure while opening the
     * database happens outside the try and reaches the caller; a failure in the update itself is
     * printed.
     */
    public synchronized void updateItemStatusAndType(AppDbEntity item) {

        SQLiteDatabase db = openWriteableDB();
        try {
            ContentValues value = new ContentValues();
            value.put(KEY_PKG, item.getPackageName());
            value.put(KEY_STATUS, item.getStatus());
            value.put(KEY_CHECK_STATUS, item.getCheckStatus());
            value.put(KEY_TYPE, item.getType());
            value.put(KEY_TIME_UPDATE, System.currentTimeMillis());
            db.update(TABLE_NAME, value,
                    KEY_PKG + " = ? " + " AND " + KEY_VER_CODE + " = ? " + " AND " + KEY_APP_FILE_TYPE + " = ?",
                    new String[]{item.getPackageName(), item.getAppVersionCode() + "", item.getFileType() + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through updateItemByContentValues, which matches on file type too, so the path is written
     * only to this file type of this package version.
     */
    public synchronized void updateItemFilePath(AppDbEntity item) {
        ContentValues value = new ContentValues();
        value.put(KEY_FILE_PATH, item.getFilePath());
        updateItemByContentValues(item.getPackageName(), item.getAppVersionCode(), item.getFileType(), value);
    }

    /**
     * Rows match on package, version code and file type. A null value set does nothing.
     */
    private synchronized void updateItemByContentValues(String packageName, int appVersionCode, int type, ContentValues value) {
        if (null != value) {
            try {
                // Stamps the current time into the caller's ContentValues object, so the passed
                // object is changed as well as written.
                value.put(KEY_TIME_UPDATE, System.currentTimeMillis());
                openWriteableDB().update(TABLE_NAME, value, KEY_PKG + " = ?" + " AND " + KEY_VER_CODE + " = ?" + " AND " + KEY_APP_FILE_TYPE + " = ?", new String[]{packageName, appVersionCode + "", type + ""});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites every column except id and package on rows matching package, version code and file
     * type, inside a transaction. Version code and file type are written with the same values used
     * to match, so they stay the same. update_time is set to now, while create_time comes from the
     * item.
     */
    public synchronized void updateItem(AppDbEntity item) {
        ContentValues value = new ContentValues();
        value.put(KEY_STATUS, item.getStatus());
        value.put(KEY_EXT, item.getExt());
        value.put(KEY_MD5, item.getAppMd5());
        value.put(KEY_NAME, item.getAppName());
        value.put(KEY_SECURITY_LEVEL, item.getSecurityLevel());
        value.put(KEY_SIZE, item.getAppSize());
        value.put(KEY_TIME_CREATE, item.getCreateTime());
        value.put(KEY_TIME_UPDATE, System.currentTimeMillis());
        value.put(KEY_TYPE, item.getType());
        value.put(KEY_VER_NAME, item.getAppVersionName());
        value.put(KEY_VER_CODE, item.getAppVersionCode());
        value.put(KEY_APP_FILE_TYPE, item.getFileType());
        value.put(KEY_SCORE, item.getScore());
        value.put(KEY_CHECK_STATUS, item.getCheckStatus());
        value.put(KEY_FILE_PATH, item.getFilePath());
        SQLiteDatabase db = null;
        try {
            db = openWriteableDB();
            db.beginTransaction();
            db.update(TABLE_NAME, value,
                    KEY_PKG + " = ? " + " AND " + KEY_VER_CODE + " = ? " + " AND " + KEY_APP_FILE_TYPE + " = ?",
                    new String[]{item.getPackageName(), item.getAppVersionCode() + "", item.getFileType() + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Inserts a full row with update_time set to now and create_time taken from the item, and
     * SQLite assigns the id. No check is made here for an existing row with the same package,
     * version code and file type.
     */
    public synchronized void addItem(AppDbEntity item) {
        ContentValues value = new ContentValues();
        value.put(KEY_PKG, item.getPackageName());
        value.put(KEY_STATUS, item.getStatus());
        value.put(KEY_EXT, item.getExt());
        value.put(KEY_MD5, item.getAppMd5());
        value.put(KEY_NAME, item.getAppName());
        value.put(KEY_SECURITY_LEVEL, item.getSecurityLevel());
        value.put(KEY_SIZE, item.getAppSize());
        value.put(KEY_TIME_CREATE, item.getCreateTime());
        value.put(KEY_TIME_UPDATE, System.currentTimeMillis());
        value.put(KEY_TYPE, item.getType());
        value.put(KEY_VER_NAME, item.getAppVersionName());
        value.put(KEY_VER_CODE, item.getAppVersionCode());
        value.put(KEY_SCORE, item.getScore());
        value.put(KEY_CHECK_STATUS, item.getCheckStatus());
        value.put(KEY_FILE_PATH, item.getFilePath());
        value.put(KEY_APP_FILE_TYPE, item.getFileType());
        try {
            SQLiteDatabase db = openWriteableDB();
            db.beginTransaction();
            db.insert(TABLE_NAME, null, value);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every row in the table. The result column is named after the expression "count(0)",
     * which is how it is looked up. Returns 0 when no row comes back or the query fails.
     */
    public synchronized int queryCountAppByTime(long timestamp) {
        try {
            final Cursor cursor = openReadableDB().rawQuery("SELECT count(0) FROM " + TABLE_NAME, null);
            if (cursor != null) {
                int count = 0;
                if (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("count(0)"));
                }
                cursor.close();
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return 0;
    }

    /**
     * 按状态查询应用信息
     */
    public synchronized Map<String, AppInfo> queryAppByState(int state) {
        Map<String, AppInfo> result = new HashMap<String, AppInfo>();
        try {
            // The int state is concatenated into the SQL. The map is empty when nothing matches or
            // the query fails.
            final Cursor cursor = openReadableDB().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_STATUS + " = " + state, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppDbEntity entity = mappingCursor(cursor);
                    // Rows that share package, version code and file type map to one key, so a
                    // later row in cursor order replaces an earlier one.
                    result.put(getAppInfoKey(entity.getPackageName(), entity.getAppVersionCode(), entity.getFileType()), AppInfo.map2AppInfo(entity));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return result;
    }

    /**
     * 查询最近非该版本的指定应用版本。
     */
    public synchronized AppDbEntity queryRecentAppBypkgAndExcludeVersion(String pkg, int appVersionCode, int type) {
        try {
            final Cursor cursor = openReadableDB().rawQuery("SELECT * FROM "
                    + TABLE_NAME
                    + " WHERE "
                    + KEY_PKG + " = ?"
                    + " AND "
                    + KEY_VER_CODE + " != " + appVersionCode
                    + " AND "
                    + KEY_APP_FILE_TYPE + "  = " + type
                    + " order by " + KEY_TIME_UPDATE + " desc limit " + 1, new String[]{pkg});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    AppDbEntity entity = mappingCursor(cursor);
                    cursor.close();
                    return entity;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return null;
    }
    /**
     * 查询指定包名中状态为 1 的应用
     *
     * @param packageName : 为空或者 null 时返回空列表
     */
    public synchronized List<AppDbEntity> queryAppByPkgs(List<String> packageName) {
        List<AppDbEntity> apps = new ArrayList<AppDbEntity>();
        if (null == packageName || packageName.size() <= 0) {
            return apps;
        }
        try {
            final SQLiteDatabase db = openReadableDB();
            String inPkgs = "(";
            // Builds one placeholder per name. For three names the loop gives "(?,?,?,", the
            // trailing comma is cut, and ")" is added, giving "(?,?,?)".
            for (int index = 0; index < packageName.size(); index++) {
                inPkgs += "?" + ",";
            }
            inPkgs = inPkgs.substring(0, inPkgs.length() - 1);
            inPkgs += ")";
            // Names are bound as arguments in list order. Matching rows with status 1 are returned
            // across all versions and file types of the listed packages.
            final Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_PKG + " in " + inPkgs
                    + " AND " + KEY_STATUS + " = 1", packageName.toArray(new String[0]));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    apps.add(mappingCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return apps;
    }

    /**
     * 拼接key
     */
    public static String getAppInfoKey(String packageName, int appVersionCode, int installType) {

        // Joins the three parts with underscores; for example, "a.b", 7 and 0 give "a.b_7_0".
        // Callers in this class pass the file type as installType.
        return packageName + "_" + appVersionCode + "_" + installType;
    }

    /**
     * 查询所有已安装的应用
     */
    public synchronized Map<String, AppDbEntity> queryAllInstalledApp() {
        Map<String, AppDbEntity> result = new HashMap<>();
        try {
            // Keeps rows with file_type 0 and any status other than doneStatus. Results are keyed
            // by getAppInfoKey, so one entry per package, version code and file type remains.
            final Cursor cursor = openReadableDB().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                    + KEY_APP_FILE_TYPE + " = 0 "
                    + " AND " + KEY_STATUS + " != " + (AvlConstants.StatusCodes.doneStatus)
                    , null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppDbEntity model = mappingCursor(cursor);
                    result.put(getAppInfoKey(model.getPackageName(), model.getAppVersionCode(), model.getFileType()), model);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return result;
    }

    /**
     * 查询白名单应用信息
     */
    public synchronized AppDbEntity queryIgnoreAppByPkg(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            // Matches the package with status equal to runningStatus and file_type equal to
            // disabledState, and returns the first such row or null. An empty package returns null
            // before any query runs.
            final Cursor cursor = openReadableDB().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                    + KEY_PKG + " = ? AND " + KEY_STATUS + " = " + AvlConstants.StatusCodes.runningStatus + " AND "
                    + KEY_APP_FILE_TYPE + " = " + AvlConstants.FlagStates.disabledState,
                    new String[]{pkg});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    AppDbEntity entity = mappingCursor(cursor);
                    cursor.close();
                    return entity;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return null;
    }

    /**
     * 根据包名、版本号和文件类型查询app信息
     */
    public synchronized AppDbEntity queryAppByPkg(String pkg, int versionCode, int fileType) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            // The package is bound, while version code and file type are ints concatenated into
            // the SQL. Only the first matching row is mapped, so any duplicates for the triple are
            // ignored.
            final Cursor cursor = openReadableDB().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                    + KEY_PKG + " = ? "
                    + "AND " + KEY_VER_CODE + " = " + versionCode
                    + " AND " + KEY_APP_FILE_TYPE + " = " + fileType,
                    new String[]{pkg});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    AppDbEntity entity = mappingCursor(cursor);
                    cursor.close();
                    return entity;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            free(null);
        }
        return null;
    }
}
