/*
 * Stores notification history as rows of one SQLite table, noti, in noti.db at schema version 1.
 * There is one column per HistoryBean field plus an autoincrement _id. A single helper is shared
 * through getInstance, and the data methods are synchronized on it. insertNoti and updateOrInsert
 * write beans, the delete methods remove rows by package, by package and id, or all of them, and
 * loadAll reads every row back through readBean. Below API 18 (JELLY_BEAN_MR2), insertNoti,
 * updateOrInsert and readBean return early with a sentinel or null instead of touching the
 * database.
 */
package app.scan;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.List;

import org.norralor.notiaggregatelib.data.HistoryBean;
import org.norralor.notiaggregatelib.util.LogUtil;

/* only support api 18 */
public class NotiDbHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "noti";
    /**
     * Created once from the first context passed to getInstance and reused by every later call.
     */
    private static NotiDbHelper instance;
    /**
     * Replaced on each getInstance call with the latest caller's package manager.
     */
    private static PackageManager packageManager;
    private static final String DES = "des";
    private static final String TITLE = "title";
    private static final String TAG = "tag";
    private static final String KEY = "key";
    private static final String ID = "id";
    private static final String PACKAGE = "pkg";
    private static final String TIME = "time";
    private static final String TYPE="type";

    private NotiDbHelper(Context context) {
        super(context, "noti.db", null, 1);
    }

    /**
     * Reads columns by position, so the cursor must use loadAll's projection order: key, pkg, tag,
     * id, des, title, time, type. Reordering either side mixes up fields without any error.
     */
    private synchronized HistoryBean readBean(Cursor cursor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        String key = cursor.getString(0);
        String packageName = cursor.getString(1);
        String tag = cursor.getString(2);
        int id = cursor.getInt(3);
        String des = cursor.getString(4);
        String title = cursor.getString(5);
        long time = cursor.getLong(6);
        int type = cursor.getInt(7);

        HistoryBean bean = new HistoryBean();
        bean.setKey(key);
        bean.setType(type);
        bean.setPackname(packageName);
        bean.setTag(tag);
        bean.setId(id);
        bean.setContent(des);
        bean.setPostTime(time);
        bean.setTitle(title);
        return bean;
    }

    public synchronized static NotiDbHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new NotiDbHelper(context);
        }
        packageManager = context.getPackageManager();
        return instance;
    }

    private void logDebug(String message) {
        LogUtil.d("DbOpenHelper", message);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        logDebug("onCreate");
        // Nothing in the schema makes pkg plus id unique. updateOrInsert keeps one row per pair by
        // updating before it inserts, but insertNoti on its own can add duplicates.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                KEY + " " + "TEXT" + "," +
                 PACKAGE + " " + "TEXT" + ", " +
                 TAG + " " + "TEXT" + "," +
                 ID + " " + "INTEGER"+ "," +
                 DES + " " + "TEXT" + "," +
                 TITLE + " " + "TEXT" + "," +
                 TIME + " " + "INTEGER" + "," +
                 TYPE + " " + "INTEGER" + ")");
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which gives -1 when the insert fails. It
     * returns -2 below API 18 and -1 on an exception, and the database is closed on every path
     * that opened it.
     */
    public synchronized long insertNoti(@NonNull HistoryBean bean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return -2;
        }
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY, bean.getKey());
            values.put(PACKAGE, bean.getPackname());
            values.put(TAG, bean.getTag());
            values.put(ID, bean.getId());
            values.put(DES, bean.getContent());
            values.put(TITLE, bean.getTitle());
            values.put(TIME, bean.getPostTime());
            values.put(TYPE, bean.getType());

            return writableDatabase.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            logDebug("setNotiException");
            e.printStackTrace();
            return -1;
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    public synchronized void clearAll() {

        SQLiteDatabase writableDatabase = null;
        writableDatabase = this.getWritableDatabase();

        // A null where clause deletes every row in the table.
        writableDatabase.delete(TABLE_NAME, null,null);

    }

    public synchronized void deleteByPackage(String packageName) {

        SQLiteDatabase writableDatabase = null;
        writableDatabase = this.getWritableDatabase();

        writableDatabase.delete(TABLE_NAME, PACKAGE+"=?",new String[]{packageName});

    }

    public synchronized void deleteByPackageAndId(String packageName, int id) {

        SQLiteDatabase writableDatabase = null;
        writableDatabase = this.getWritableDatabase();

        // The id is bound as text, and SQLite converts it to match the INTEGER column, so id 7
        // matches a stored 7.
        writableDatabase.delete(TABLE_NAME, PACKAGE+"=? and "+ID+" = ?",new String[]{packageName,""+id});

    }
    /**
     * Appends to the given list without clearing it first, and requests no order because no ORDER
     * BY is passed. If reading throws, the rows added before the failure stay in the list, and the
     * cursor and database are still closed.
     */
    public synchronized void loadAll(@NonNull List<HistoryBean> list) {
        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        readableDatabase = this.getReadableDatabase();
        cursor = readableDatabase.query(TABLE_NAME,
                new String[]{KEY,PACKAGE, TAG, ID, DES, TITLE, TIME,TYPE}, null, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    HistoryBean bean = readBean(cursor);
                    list.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (readableDatabase != null) {
                    readableDatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (readableDatabase != null) {
            readableDatabase.close();
        }
    }

    /**
     * Updates every row with the bean's pkg and id, rewriting key, tag, des, title, time and type
     * but leaving pkg and id as they are. update returns the number of changed rows, so the result
     * is that count when a match exists (2 if two rows share the pair). Otherwise it is
     * insertNoti's row id or error code, and -1 below API 18.
     */
    public synchronized long updateOrInsert(@NonNull HistoryBean bean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return -1;
        }
        long result = -1;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY, bean.getKey());
            values.put(TAG, bean.getTag());
            values.put(DES, bean.getContent());
            values.put(TITLE, bean.getTitle());
            values.put(TIME, bean.getPostTime());
            values.put(TYPE, bean.getType());
            result = writableDatabase.update(TABLE_NAME, values, PACKAGE + "=? and " + ID + "=?", new String[]{bean.packname, "" + bean.id});
            // Closed before insertNoti, which opens its own writable database and closes it when
            // done.
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            if (result == 0) {
                result = insertNoti(bean);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }
}
